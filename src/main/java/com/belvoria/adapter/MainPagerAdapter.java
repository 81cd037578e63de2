/*
 * Pager adapter over a fixed list of prebuilt views. Each page is the view itself, added to the
 * pager when needed and removed when the pager drops it.
 */
package com.belvoria.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页广告轮播适配器
 */
public class MainPagerAdapter extends PagerAdapter {
	private List<View> list;

	public MainPagerAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is enough to match a page to its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = list.get(position);
		// A view can have only one parent, so the same View must not appear twice in the list.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
