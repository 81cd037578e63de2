/*
 * Lists reminder messages. Tapping a row's close icon broadcasts the row's index under
 * RemindFragment.TAG, and the receiver removes that item.
 */
package com.belvoria.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.fragment.RemindFragment;
import com.belvoria.model.MessageInfo;

import java.util.List;

/**
 * 提醒消息列表，点叉号从列表移除该条
 */
public class RemindAdapter extends NewBaseAdapter {

	public RemindAdapter(Context c, List list) {
		super(c, list);
	}

	public View getView(final int position, View v, ViewGroup parent) {
		ViewCache cache;
		if (v == null) {
			cache = new ViewCache();
			v = LayoutInflater.from(context).inflate(R.layout.remind_list_item, null);
			cache.tv_title = (TextView) v.findViewById(R.id.tv_title);
			cache.tv_body = (TextView) v.findViewById(R.id.tv_body);
			cache.tv_date = (TextView) v.findViewById(R.id.tv_date);
			cache.iv_fork = (ImageView) v.findViewById(R.id.iv_fork);
			v.setTag(cache);
		}
		cache = (ViewCache) v.getTag();

		MessageInfo info = (MessageInfo) list.get(position);
		cache.tv_title.setText(info.getTitle());
		cache.tv_body.setText(info.getContent());
		cache.tv_date.setText(info.getAttime());
		// Set again on each bind so that the index captured is the row's current position.
		cache.iv_fork.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// RemindFragment收到后移除第num条并更新角标
				context.sendBroadcast(new Intent(RemindFragment.TAG).putExtra(
						"num", position));
			}
		});
		return v;
	}

	class ViewCache {
		private TextView tv_title, tv_body, tv_date;
		private ImageView iv_fork;
	}
}
