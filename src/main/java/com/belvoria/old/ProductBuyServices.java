/*
 * Fetches a product's purchase page by id from one of four configured addresses chosen by type,
 * sending the stored cookie. It flattens the HTML into fields separated by a marker character.
 * readHTML gets the stream from getInputStream, joins the GBK lines, and replaces the tags.
 */
package com.belvoria.old;

import android.util.Log;

import com.belvoria.config.ConstUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProductBuyServices {

	public static InputStream getInputStream(int id, ProductType type) throws Exception {
		HttpURLConnection urlConn=null;
		try {
			String findPath;
			// The id is appended to the chosen base; any unlisted type uses the host address.
			switch (type) {
				case HOST:
					findPath = ConstUtil.HOST_FIND+id;
					break;
				case VPS:
					findPath = ConstUtil.VPS_FIND+id;
					break;
				case YSERVER:
					findPath = ConstUtil.YUN_FIND+id;
					break;
				case EMAIL:
					findPath = ConstUtil.EMAIL_FIND+id;
					break;
				default:
					findPath = ConstUtil.HOST_FIND+id;
					break;
			}
			URL url = new URL(findPath);
			System.out.println(findPath);
			urlConn = (HttpURLConnection) url.openConnection(); 
			urlConn.setRequestProperty("Cookie", ConstUtil.COOKIEMESSAGE);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("GET");
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			throw e;
		}
		return urlConn.getInputStream();
	}
	public String readHTML(int id, ProductType type) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br;
		String result="";
		try {
			br = new BufferedReader(new InputStreamReader(getInputStream(id, type), "GBK"));
			String temp;
			while ((temp = br.readLine()) != null) { 
				sb.append(temp);
			} 
			br.close();
			// replace every tag with a separator character and collapse repeats
			result=sb.toString().replaceAll("<([^>]*)>", "ち");
			// One pass only: three markers in a row leave two.
			result=result.replaceAll("ちち", "ち");
			result=result.substring(1, result.length()-1);
		}
		catch (Exception e) {
			// An empty page makes substring throw, leaving the result empty.
			Log.e("Error", e.getMessage());
		}
		return result;
	}
}
