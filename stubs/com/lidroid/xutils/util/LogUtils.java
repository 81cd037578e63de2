/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app calls. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	/**
	 * Fixed tag, unlike xUtils, which tags each line with its calling class and method.
	 */
	private static final String TAG = "xUtils";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
