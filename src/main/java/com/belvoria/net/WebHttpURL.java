/*
 * Performs one blocking HTTP request through HttpURLConnection with the stored login cookie and
 * returns the whole response body as text. The parameter map is joined into a key=value query,
 * which goes after the address for GET or into the form body for POST. Any exception yields an
 * empty string, and the connection is always disconnected in finally.
 */
package com.belvoria.net;

import android.util.Log;

import com.belvoria.config.ConstUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HttpURLConnection 请求，带登录cookie
 */
public class WebHttpURL {

	/**
	 * 请求地址并返回内容，失败时返回""
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数（值已编码），GET时拼在地址后，POST时作为表单
	 * @param isGet
	 *            是否GET
	 * @param encoding
	 *            编码
	 */
	public static String getString(String url, Map params, boolean isGet, String encoding) {
		// Keys and values are appended as given, in the map's iteration order; for example {a=1,
		// b=2} gives "a=1&b=2".
		StringBuffer query = new StringBuffer();
		if (params != null) {
			for (Object key : params.keySet()) {
				if (query.length() > 0)
					query.append("&");
				query.append(key).append("=").append(params.get(key));
			}
		}
		HttpURLConnection conn = null;
		try {
			// Uses & when the address already has a query, so "/p?x=1" plus "a=1" becomes
			// "/p?x=1&a=1".
			if (isGet && query.length() > 0)
				url += (url.contains("?") ? "&" : "?") + query;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			// The cookie from ConstUtil is sent on every request, for both GET and POST; when it
			// is empty the request goes out without a session.
			conn.setRequestProperty("Cookie", ConstUtil.COOKIEMESSAGE);
			if (!isGet) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(query.toString().getBytes(encoding));
				os.close();
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), encoding));
			StringBuffer sb = new StringBuffer();
			String line;
			// readLine drops the line breaks, so a multi-line response comes back joined into one
			// line.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			return sb.toString();
		} catch (Exception e) {
			Log.e("WebHttpURL", url + " " + e);
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
