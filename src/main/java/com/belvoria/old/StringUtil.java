/*
 * Login state lives only in the ConstUtil cookie field, and a non-empty cookie means logged in.
 * Logging out blanks the in-memory cookie and user name as well as their saved shared-preference
 * copies.
 */
package com.belvoria.old;

import com.belvoria.App;
import com.belvoria.config.ConstUtil;
import com.belvoria.utils.SharedPreferencesUtils;
import com.belvoria.utils.Util;

public class StringUtil {

	/** 是否已登录 */
	public static boolean isLogin() {
		return ConstUtil.COOKIEMESSAGE != null && ConstUtil.COOKIEMESSAGE.length() > 0;
	}

	/** 退出登录：清除cookie、用户名和本地保存的副本 */
	public static void exitLogin() {
		ConstUtil.COOKIEMESSAGE = "";
		ConstUtil.COOKIEUSERNAME = "";
		SharedPreferencesUtils.setSharedPreferencesString(App.getInstance(),
				SharedPreferencesUtils.SP_COOKIEMESSAGE, "");
		SharedPreferencesUtils.setSharedPreferencesString(App.getInstance(),
				SharedPreferencesUtils.SP_COOKIEUSERNAME, "");
	}

	/** 字符串转整数，不是数字时为0 */
	public static int getInt(String str) {
		// Delegates to Util.getInt, so "3.7" gives 3.
		return Util.getInt(str);
	}
}
