/*
 * A group of floating buttons inflated from float_up. Two of them return to IndexActivity with a
 * tab index in RwenConfig.FRAGMENT_FROM and finish the hosting activity. The third scrolls an
 * attached ListView or ObservableScrollView back to the top. That back-to-top button starts hidden
 * and is shown or hidden only by the listener that setListView or setSrcollView installs, so one
 * of them must be called before it can appear.
 */
package com.belvoria.view.floatup;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvoria.R;
import com.belvoria.activity.IndexActivity;
import com.belvoria.config.RwenConfig;
import com.belvoria.utils.Util;
import com.belvoria.view.scrollview.ObservableScrollView;

/**
 * 浮动按钮：购物车、会员、回到顶部
 */
public class FloatUpView extends LinearLayout implements View.OnClickListener {

	private View float_up;
	/**
	 * Either of these, or both, may be null; onClick scrolls whichever one is set.
	 */
	private ListView listView;
	private ObservableScrollView scrollView;

	public FloatUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.float_up, this, true);
		float_up = findViewById(R.id.float_up);
		// 滑动后才显示回到顶部
		float_up.setVisibility(View.GONE);
		float_up.setOnClickListener(this);
		findViewById(R.id.float_car).setOnClickListener(this);
		findViewById(R.id.float_vip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.float_car:
			showIndex(1);
			break;
		case R.id.float_vip:
			showIndex(2);
			break;
		case R.id.float_up:
			if (listView != null) {
				listView.smoothScrollToPosition(0);
			}
			if (scrollView != null) {
				scrollView.smoothScrollTo(0, 0);
			}
			v.setVisibility(View.GONE);
			break;
		}
	}

	/** 回到首页并显示第index个页面 */
	private void showIndex(int index) {
		// The tab index travels through the static RwenConfig field rather than the intent, so it
		// is set before the activity starts.
		RwenConfig.FRAGMENT_FROM = index;
		Util.showIntent(getContext(), IndexActivity.class);
		// The current screen is finished only when the view sits in an Activity; with another
		// Context it stays open.
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	/** 列表滑过第一项时显示回到顶部 */
	public void setListView(ListView lv) {
		listView = lv;
		// This replaces any scroll listener the ListView already had.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// firstVisibleItem > 0 means the first row has left the screen entirely; a partly
				// scrolled first row keeps the button hidden.
				float_up.setVisibility(firstVisibleItem > 0 ? View.VISIBLE
						: View.GONE);
			}
		});
	}

	/** 滚动离开顶部时显示回到顶部 */
	public void setSrcollView(ObservableScrollView sv) {
		scrollView = sv;
		sv.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				// y is the new vertical offset, so any scroll away from 0 shows the button.
				float_up.setVisibility(y > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
