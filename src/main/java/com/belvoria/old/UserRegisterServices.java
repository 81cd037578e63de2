package com.belvoria.old;

import android.content.Context;
import android.util.Log;

import com.belvoria.config.ConstUtil;
import com.belvoria.net.WebUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
			HttpURLConnection conn = (HttpURLConnection) new URL(ConstUtil.SYS
					+ "/user/register.asp").openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.getBytes("GBK"));
			os.close();
			return WebUtil.getSomeText(UserLoginServices.read(conn), "alert('", "')");
		} catch (Exception e) {
			Log.e("Error", "注册失败：" + e);
			return "注册失败，请检查网络连接";
		}
	}
}
