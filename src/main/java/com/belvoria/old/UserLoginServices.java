/*
 * Logs in by posting a GBK form and reading the GBK reply; post and read are package helpers that
 * UserRegisterServices reuses. Success needs both the success phrase in the reply and a Set-Cookie
 * header. That header's first pair becomes the session in ConstUtil and shared preferences. Any
 * other reply is reduced by WebUtil.getSomeText to the text between alert(' and ').
 */
package com.belvoria.old;

import android.util.Log;

import com.belvoria.App;
import com.belvoria.config.ConstUtil;
import com.belvoria.net.WebUtil;
import com.belvoria.utils.SharedPreferencesUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 用户登录
 */
public class UserLoginServices {

	/**
	 * 登录，成功时保存cookie和用户名并返回""，否则返回服务器的提示
	 * 
	 * @param name
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param yzm
	 *            验证码（代理登录）
	 */
	public String readHTML(String name, String pwd, String yzm) {
		try {
			// Each value is URL-encoded as GBK before joining, so characters such as & or + in a
			// password stay inside their own field.
			String para = "username=" + URLEncoder.encode(name, "GBK") + "&password="
					+ URLEncoder.encode(pwd, "GBK") + "&vcode=" + URLEncoder.encode(yzm, "GBK");
			// In agent mode the form also carries agent=1, and the request sends the cookie that
			// Util.getHttpBitmap saved with the code image, which pairs the typed code with that
			// image. Otherwise no cookie is sent.
			if (ConstUtil.ISAGENT) {
				para += "&agent=1";
			}
			HttpURLConnection conn = post(ConstUtil.SYS + "/user/login.asp", para,
					ConstUtil.ISAGENT ? ConstUtil.YZMCOOKIE : null);
			String body = read(conn);
			String cookie = conn.getHeaderField("Set-Cookie");
			if (body.contains("登录成功") && cookie != null) {
				// Only the part before the first semicolon is kept, dropping attributes; "S=abc;
				// path=/" becomes "S=abc".
				cookie = cookie.split(";")[0];
				ConstUtil.COOKIEMESSAGE = cookie;
				ConstUtil.COOKIEUSERNAME = name;
				SharedPreferencesUtils.setSharedPreferencesString(App.getInstance(),
						SharedPreferencesUtils.SP_COOKIEMESSAGE, cookie);
				SharedPreferencesUtils.setSharedPreferencesString(App.getInstance(),
						SharedPreferencesUtils.SP_COOKIEUSERNAME, name);
				return "";
			}
			return WebUtil.getSomeText(body, "alert('", "')");
		} catch (Exception e) {
			Log.e("Error", "登录失败：" + e);
			return "登录失败，请检查网络连接";
		}
	}

	/** 以GBK表单POST，cookie可为null */
	static HttpURLConnection post(String url, String para, String cookie) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = conn.getOutputStream();
		os.write(para.getBytes("GBK"));
		os.close();
		return conn;
	}

	/** 读取GBK编码的内容 */
	static String read(HttpURLConnection conn) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "GBK"));
		StringBuffer sb = new StringBuffer();
		String temp;
		while ((temp = br.readLine()) != null) {
			sb.append(temp);
		}
		br.close();
		return sb.toString();
	}
}
