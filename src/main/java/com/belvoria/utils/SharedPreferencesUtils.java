/*
 * Reads and writes int and string values in the private preferences file named Rwen, shared by all
 * four methods. The key constants name the stored city, verification data and user name.
 */
package com.belvoria.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	/** key cookie中保存的城市 */
	public static final String SP_COOKIELOCATION = "COOKIELOCATION";

	/** key cookie中保存的 验证信息 */
	public static final String SP_COOKIEMESSAGE = "COOKIEMESSAGE";

	/** key 保存用户名 */
	public static final String SP_COOKIEUSERNAME = "COOKIEUSERNAME";

	public static int getSharedPreferencesInt(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences("Rwen",
				Context.MODE_PRIVATE);
		// A missing key gives 0, so an absent value and a stored 0 read the same; the string
		// getter likewise returns "".
		return sp.getInt(name, 0);
	}

	public static void setSharedPreferencesInt(Context context, String name, int num) {
		SharedPreferences sp = context.getSharedPreferences("Rwen",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(name, num);
		// commit writes to disk synchronously before returning.
		editor.commit();
	}

	public static String getSharedPreferencesString(Context context,
			String name) {
		SharedPreferences sp = context.getSharedPreferences("Rwen",
				Context.MODE_PRIVATE);
		return sp.getString(name, "");
	}

	public static void setSharedPreferencesString(Context context,
			String name, String value) {
		SharedPreferences sp = context.getSharedPreferences("Rwen",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(name, value);
		editor.commit();
	}

}
