/*
 * A ViewPager that, once startAutoScroll is called, advances one page every three seconds through
 * a Handler on the creating thread's looper, and wraps from the last page back to the first.
 */
package com.belvoria.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 定时自动翻页的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

	// 翻页间隔
	private static final long INTERVAL = 3000;
	private Handler handler = new Handler();
	private Runnable scrollTask = new Runnable() {

		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			// 最后一页之后回到第一页
			if (count > 0) {
				// The modulo wraps the index: with 4 pages, page 3 goes to (3 + 1) % 4 = 0.
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			// The task re-posts itself, so it keeps running until its callbacks are removed; with
			// no adapter or no pages it just waits and tries again.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始自动翻页 */
	public void startAutoScroll() {
		// Removing first keeps repeated calls from stacking several timers.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, INTERVAL);
	}
}
