/*
 * Wires three floating buttons on an activity to a ListView. Two of them set
 * RwenConfig.FRAGMENT_FROM to 1 or 2, open IndexActivity and finish the current activity; the
 * third scrolls the list to its top and hides itself. A scroll listener records the first visible
 * row, and the up button is shown or hidden when the scroll state changes.
 */
package com.belvoria.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belvoria.R;
import com.belvoria.activity.IndexActivity;
import com.belvoria.config.RwenConfig;

public class FloatUtil {
	/**
	 * This field is static and shared by every list set up here, so the list scrolled most
	 * recently wins.
	 */
	private static int _start_index;

	/*** 设置浮标 */
	public static void setFloatClick(final Activity context, final ListView lv) {
		View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.float_car:
					// FRAGMENT_FROM is a static value set before the launch; float_vip uses 2.
					RwenConfig.FRAGMENT_FROM = 1;
					Util.showIntent(context, IndexActivity.class);
					context.finish();
					break;
				case R.id.float_vip:
					RwenConfig.FRAGMENT_FROM = 2;
					Util.showIntent(context, IndexActivity.class);
					context.finish();
					break;
				case R.id.float_up:
					if (lv != null) {
						lv.smoothScrollToPosition(0);
						v.setVisibility(View.GONE);
					}
					break;
				}
			}
		};

		final View float_up = context.findViewById(R.id.float_up);
		float_up.setOnClickListener(click);
		// Hidden at first, because the list starts at its top.
		float_up.setVisibility(View.GONE);

		context.findViewById(R.id.float_car).setOnClickListener(click);
		context.findViewById(R.id.float_vip).setOnClickListener(click);

		// Replaces any scroll listener the list already had.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Uses the index recorded by onScroll; if row 5 is first visible, the button
				// appears, and at row 0 it hides.
				if (_start_index > 0)
					float_up.setVisibility(View.VISIBLE);
				else
					float_up.setVisibility(View.GONE);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				_start_index = firstVisibleItem;
			}
		});
	}
}
