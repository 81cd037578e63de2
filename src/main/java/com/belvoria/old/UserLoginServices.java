package com.belvoria.old;

import android.util.Log;

import com.belvoria.App;
import com.belvoria.config.ConstUtil;
import com.belvoria.utils.SharedPreferencesUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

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
			String para = "username=" + URLEncoder.encode(name, "GBK") + "&password="
					+ URLEncoder.encode(pwd, "GBK") + "&vcode=" + URLEncoder.encode(yzm, "GBK");
			HttpURLConnection conn = (HttpURLConnection) new URL(ConstUtil.SYS
					+ "/user/login.asp").openConnection();
			if (ConstUtil.ISAGENT) {
				para += "&agent=1";
				conn.setRequestProperty("Cookie", ConstUtil.YZMCOOKIE);
			}
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(para.getBytes("GBK"));
			os.close();
			String body = read(conn);
			String cookie = getCookie(conn);
			if (body.contains("登录成功") && cookie.length() > 0) {
				ConstUtil.COOKIEMESSAGE = cookie;
				ConstUtil.COOKIEUSERNAME = name;
				SharedPreferencesUtils.setSharedPreferencesString(App.getInstance(),
						SharedPreferencesUtils.SP_COOKIEMESSAGE, cookie);
				SharedPreferencesUtils.setSharedPreferencesString(App.getInstance(),
						SharedPreferencesUtils.SP_COOKIEUSERNAME, name);
				return "";
			}
			return getAlert(body);
		} catch (Exception e) {
			Log.e("Error", "登录失败：" + e);
			return "登录失败，请检查网络连接";
		}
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

	/** 服务器设置的cookie，如 SESSIONID=xxx，多个时用"; "连接 */
	static String getCookie(HttpURLConnection conn) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(e.getKey())) {
				for (String c : e.getValue()) {
					if (sb.length() > 0)
						sb.append("; ");
					sb.append(c.split(";")[0]);
				}
			}
		}
		return sb.toString();
	}

	/** alert('...') 中的提示，没有时返回整个内容 */
	static String getAlert(String body) {
		String start = "alert('";
		int i = body.indexOf(start);
		if (i < 0)
			return body;
		int j = body.indexOf("')", i);
		return j < 0 ? body.substring(i + start.length()) : body.substring(i + start.length(), j);
	}
}
