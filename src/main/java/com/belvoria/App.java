/*
 * Runs once when the process starts. It publishes the Application as a static singleton, copies
 * the saved cookie and user name into ConstUtil's static fields, and then asks WebUtil for the
 * logged-in user's info.
 */
package com.belvoria;

import android.app.Application;

import com.belvoria.config.ConstUtil;
import com.belvoria.net.WebUtil;
import com.belvoria.utils.SharedPreferencesUtils;

public class App extends Application {
	private static App instance;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the restore calls so that anything they reach can already use
		// getInstance.
		instance = this;
		// 恢复上次保存的登录状态
		ConstUtil.COOKIEMESSAGE = SharedPreferencesUtils.getSharedPreferencesString(this,
				SharedPreferencesUtils.SP_COOKIEMESSAGE);
		ConstUtil.COOKIEUSERNAME = SharedPreferencesUtils.getSharedPreferencesString(this,
				SharedPreferencesUtils.SP_COOKIEUSERNAME);
		WebUtil.getLoginUserInfo();
	}
}
