/*
 * Sends a POST to one of four configured purchase addresses chosen by product type, sending the
 * stored cookie, and pulls a redirect target out of the reply. readHTML gets the stream from
 * getInputStream and joins the GBK-decoded lines. It then cuts out the text between the first "e="
 * and the first "\">here". The raw reply and the extracted value are written to the file log and
 * the debug log.
 */
package com.belvoria.old;

import android.util.Log;

import com.lidroid.xutils.util.LogUtils;
import com.belvoria.config.ConstUtil;
import com.belvoria.utils.FileLog;
import com.belvoria.utils.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class BuyProductUtil  {

	public InputStream getInputStream(StringBuffer para, ProductType type) throws Exception {
		HttpURLConnection urlConn = null;
		try {
			String buyPath;
			// Any type not listed falls back to the host purchase address.
			switch (type) {
				case HOST:
					buyPath = ConstUtil.HOST_BUY;
					break;
				case VPS:
					buyPath = ConstUtil.VPS_BUY;
					break;
				case YSERVER:
					buyPath = ConstUtil.YUN_BUY;
					break;
				case EMAIL:
					buyPath = ConstUtil.EMAIL_BUY;
					break;
				default:
					buyPath = ConstUtil.HOST_BUY;
					break;
			}
			URL url = new URL(buyPath);
			System.out.println(buyPath + "?" + para.toString());
			urlConn = (HttpURLConnection) url.openConnection();
			
			urlConn.setRequestProperty("Cookie", ConstUtil.COOKIEMESSAGE);
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("POST");
			// The body is encoded with the platform default charset; the response is only read
			// when getInputStream is called on the return line.
			urlConn.getOutputStream().write(para.toString().getBytes());
			urlConn.getOutputStream().flush();
			urlConn.getOutputStream().close();
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			throw e;
		}
		return urlConn.getInputStream();
	}

	public String readHTML(StringBuffer para, ProductType type) {
		StringBuffer sb=new StringBuffer();
		BufferedReader br;
		String temp;
		String url="";
		try {
			br=new BufferedReader(new InputStreamReader(getInputStream(para, type), "GBK"));
			while ((temp = br.readLine()) != null) { 
				sb.append(temp);
			}
			br.close();
			// Example: a reply ending in `<a href="pay?e=abc">here</a>` yields "abc"; a reply
			// without "e=" is returned whole.
			url=sb.toString();
			if (!Util.isNull(url)) {
				// extract the redirect target between "e=" and "\">here"
				String marker="e=";
				if (url.contains(marker)) {
					int idx1=url.indexOf(marker);
					// If "\">here" is missing or comes before "e=", substring throws, and url
					// keeps the full reply.
					int idx2=url.indexOf("\">here");
					url=url.substring(idx1+marker.length(), idx2);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		FileLog.log(sb.toString()+"\n\n\n["+ url +"]");
		LogUtils.e("sb.toString()==========="+sb.toString());
		LogUtils.e("result==========="+url);
		// The result is "" when the request fails before any reply is read.
		return url;
	}
}
