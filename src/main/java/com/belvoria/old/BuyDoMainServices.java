/*
 * Fetches a page with a GET request whose query string is appended to a configured base address,
 * sends the stored cookie, and returns the body as one string. readHTML obtains the stream from
 * getInputStream and decodes it as GBK.
 */
package com.belvoria.old;

import android.util.Log;

import com.belvoria.config.ConstUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class BuyDoMainServices {
	
	public static InputStream getInputStream(String para) throws Exception {
		HttpURLConnection urlConn=null;
		try {
			URL url = new URL(ConstUtil.DO_MAIN_BUY + "?" + para);
			urlConn = (HttpURLConnection) url.openConnection(); 
			urlConn.setRequestProperty("Cookie", ConstUtil.COOKIEMESSAGE);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("GET");
			System.out.println(url);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			throw e;
		}
		// Errors raised here, when the connection is actually made, bypass the catch above and
		// reach the caller unlogged.
		return urlConn.getInputStream();
	}
	public String readHTML(String para) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br;
		try {
			br = new BufferedReader(new InputStreamReader(getInputStream(para), "GBK"));
			String temp;
			// readLine strips line breaks, so the lines are joined with no separator.
			while ((temp = br.readLine()) != null) { 
				sb.append(temp);
			} 
			br.close();
		}
		catch (Exception e) {
		}
		// If any step fails, the text read so far is returned, possibly empty.
		return sb.toString();
	}
}
