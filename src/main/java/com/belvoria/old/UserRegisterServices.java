/*
 * Registers by posting the caller's pre-encoded form through UserLoginServices.post and returning
 * the alert text from the GBK reply. Any exception yields a fixed failure message instead.
 */
package com.belvoria.old;

import android.content.Context;
import android.util.Log;

import com.belvoria.config.ConstUtil;
import com.belvoria.net.WebUtil;

import java.net.HttpURLConnection;

/**
 * 用户注册
 */
public class UserRegisterServices {

	/**
	 * 注册，返回服务器的提示（成功时含“成功”）
	 * 
	 * @param query
	 *            已编码的表单参数
	 */
	public static String register(String query, Context context) {
		try {
			HttpURLConnection conn = UserLoginServices.post(ConstUtil.SYS + "/user/register.asp", query, null);
			return WebUtil.getSomeText(UserLoginServices.read(conn), "alert('", "')");
		} catch (Exception e) {
			Log.e("Error", "注册失败：" + e);
			return "注册失败，请检查网络连接";
		}
	}
}
