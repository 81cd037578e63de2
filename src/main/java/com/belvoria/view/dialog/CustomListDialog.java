/*
 * Shows a titled list of strings in a dialog with the CustomDialog style. Title and items are
 * captured in the constructor and bound to the views when the dialog is first created. Tapping a
 * row calls the optional OnItemClick with the ListView's own arguments and then dismisses the
 * dialog.
 */
package com.belvoria.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoria.R;

/**
 * 
 * 自定义列表对话框
 *
 */
public class CustomListDialog extends Dialog {

	private String title; // 标题
	private String[] items; // 列表项
	private OnItemClick onItemClick; // 点击事件

	public CustomListDialog(Context context, String title, String[] items,
			OnItemClick onItemClick) {
		super(context, R.style.CustomDialog);
		this.title = title;
		this.items = items;
		this.onItemClick = onItemClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_listview_dialog);
		// An empty BitmapDrawable replaces the window background, so only the layout's own
		// background shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
		ListView listview = (ListView) findViewById(R.id.listview);
		// Each string becomes one row of the platform layout simple_list_item_1; items must not be
		// null here.
		listview.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, items));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 先回调再关闭
				if (onItemClick != null) {
					onItemClick.itemClick(parent, view, position, id);
				}
				dismiss();
			}
		});
	}

	/** 列表项点击回调 */
	public interface OnItemClick {
		/**
		 * position indexes items, so items[position] is the string that was tapped.
		 */
		void itemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
