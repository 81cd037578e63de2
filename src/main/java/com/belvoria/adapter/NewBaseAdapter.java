/*
 * Common base for list adapters that hold a raw list and a context, with item ids equal to
 * positions. Subclasses supply getView and cast items themselves.
 */
package com.belvoria.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现getView
 */
public abstract class NewBaseAdapter extends BaseAdapter {
	protected Context context;
	protected List list;

	public NewBaseAdapter(Context c, List list) {
		this.context = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields an empty view.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions are the ids, so ids shift when items are removed.
		return position;
	}
}
