/*
 * Static helpers shared across the app: toasts and activity starts, a single progress dialog kept
 * in a static field, a background-thread runner that posts results to the main looper, input
 * checks, number and date parsing, and loading the code image whose cookie an agent login sends
 * later. Most helpers reach resources or system services through App.getInstance().
 */
package com.belvoria.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvoria.App;
import com.belvoria.R;
import com.belvoria.config.ConstUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;

/**
 * 常用工具
 */
public class Util {
	/**
	 * Only one progress dialog is tracked at a time; showProgress closes the previous one, and
	 * closeProgress clears the field, so a second close does nothing.
	 */
	private static Dialog progress;

	/** 提示信息 */
	public static void show(String msg) {
		Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/** 打开界面 */
	public static void showIntent(Context context, Class cls) {
		context.startActivity(new Intent(context, cls));
	}

	/** 打开界面，keys 和 values 一一对应作为参数 */
	public static void showIntent(Context context, Class cls, String[] keys, Serializable[] values) {
		Intent intent = new Intent(context, cls);
		// keys and values are paired by index, so values must be at least as long as keys.
		for (int i = 0; i < keys.length; i++) {
			intent.putExtra(keys[i], values[i]);
		}
		context.startActivity(intent);
	}

	/** 是否为null或空白 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 子线程执行 run，完成后在UI线程执行 updateUI */
	public static void asynTask(final IAsynTask task) {
		// run executes on a plain new thread, and its result reaches updateUI on the main thread
		// through a Handler on the main looper, so updateUI may touch views and run should not.
		new Thread() {
			public void run() {
				final Serializable result = task.run();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						task.updateUI(result);
					}
				});
			}
		}.start();
	}

	/** 同上，执行期间显示进度框 */
	public static void asynTask(Context context, String msg, final IAsynTask task) {
		// The dialog is shown before the work starts and is closed on the main thread just before
		// the caller's updateUI runs.
		showProgress(msg, context);
		asynTask(new IAsynTask() {
			public Serializable run() {
				return task.run();
			}

			public void updateUI(Serializable result) {
				closeProgress();
				task.updateUI(result);
			}
		});
	}

	/** 显示进度框 */
	public static void showProgress(String msg, Context context) {
		// Closing first keeps a repeated call from leaving the earlier dialog on screen with no
		// reference left to dismiss it.
		closeProgress();
		progress = new Dialog(context, R.style.CustomDialog);
		progress.setContentView(R.layout.progress_dialog);
		((TextView) progress.findViewById(R.id.c_tv_loadingmsg)).setText(msg);
		progress.show();
	}

	/** 关闭进度框 */
	public static void closeProgress() {
		if (progress != null) {
			if (progress.isShowing())
				progress.dismiss();
			progress = null;
		}
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return App.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	/** "3年" → 3，其他 → 0 */
	public static int getYearFromString(String str) {
		// The whole string must be digits followed by 年, with spaces allowed around them; " 3 年 "
		// gives 3, and "3年以上" gives 0.
		if (str != null && str.matches("\\s*\\d+\\s*年\\s*"))
			return Integer.parseInt(str.replace("年", "").trim());
		return 0;
	}

	/** 字符串转整数（可带小数），不是数字时为0 */
	public static int getInt(String str) {
		try {
			// Parsing as a double accepts decimals and truncates toward zero: "12.9" gives 12 and
			// "-1.5" gives -1. Null or non-numeric text gives 0 through the catch, and "1e10"
			// clamps to Integer.MAX_VALUE in the cast.
			return (int) Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 手机号：1开头的11位数字 */
	public static boolean isPhoneNumber(String str) {
		// matches must cover the whole string, so spaces or a +86 prefix fail.
		return str != null && str.matches("1\\d{10}");
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 只有数字、字母或中文，并且包含中文 */
	public static boolean isChina(String str) {
		return str != null && str.matches("[a-zA-Z0-9\u4e00-\u9fa5]*[\u4e00-\u9fa5][a-zA-Z0-9\u4e00-\u9fa5]*");
	}

	public static RadioButton getRadioButton(int id, Activity activity) {
		return (RadioButton) activity.findViewById(id);
	}

	public static String getViewText(TextView tv) {
		return tv.getText().toString().trim();
	}

	/** 用浏览器打开网页 */
	public static void openWeb(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 拨号 */
	public static void doPhone(String phone, Context context) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/**
	 * 时间格式转换，如 ("yyyy-MM-dd HH:mm:ss", "yyyy年MM月", "2015-03-02 10:00:00") → 2015年03月；
	 * 无法解析时原样返回
	 */
	public static String formatDateTime(String in, String out, String text) {
		try {
			// Both formats use the default locale and time zone. If text does not parse with in,
			// or either pattern is invalid, text is returned unchanged.
			return new SimpleDateFormat(out).format(new SimpleDateFormat(in).parse(text));
		} catch (Exception e) {
			return text;
		}
	}

	/** 网页的文字：去掉标签、&nbsp;和空白 */
	public static String getPlanString(String html) {
		// Tags go first, then &nbsp;, then every whitespace character, so "<b>a b</b>&nbsp;c"
		// becomes "abc".
		return html.replaceAll("<([^>]*)>", "").replace("&nbsp;", "").replaceAll("\\s", "");
	}

	/** 下载验证码图片，并保存它的cookie到 ConstUtil.YZMCOOKIE */
	public static Bitmap getHttpBitmap(String url) {
		try {
			// The Set-Cookie header is stored from the same response as the image, so the saved
			// cookie matches the code shown. Only its first name=value pair is kept. If the
			// connection fails, null is returned and the earlier cookie stays in ConstUtil.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			InputStream is = conn.getInputStream();
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null)
				ConstUtil.YZMCOOKIE = cookie.split(";")[0];
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			return bm;
		} catch (Exception e) {
			Log.e("Util", "getHttpBitmap " + e);
			return null;
		}
	}
}
