/*
 * Fetches a product's detail page by id from an address chosen by type and turns it into plain
 * text; unlike the purchase requests, no cookie is sent. readHTML joins the GBK lines and turns
 * both break tag forms into newlines. It then strips every other tag and replaces non-breaking
 * space entities.
 */
package com.belvoria.old;

import android.util.Log;

import com.belvoria.config.ConstUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProductDetailServer {
	
	public static InputStream getInputStream(int id, ProductType type) throws Exception {  
		HttpURLConnection urlConn=null;
		try {
			String detailPath;
			switch (type) {
				case HOST:
					detailPath = ConstUtil.HOST_DETAIL+id;
					break;
				case VPS:
					detailPath = ConstUtil.VPS_DETAIL+id;
					break;
				case YSERVER:
					detailPath = ConstUtil.YUN_DETAIL+id;
					break;
				case EMAIL:
					detailPath = ConstUtil.EMAIL_DETAIL+id;
					break;
				default:
					detailPath = ConstUtil.HOST_DETAIL+id;
					break;
			}
			// Logs the chosen address at verbose level before connecting.
			Log.v("detail url", detailPath);
			URL url = new URL(detailPath);
			urlConn = (HttpURLConnection) url.openConnection(); 
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("GET");
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			throw e;
		}
		return urlConn.getInputStream();
	}
	
	public String readHTML(int id,ProductType type) {      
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
			// Breaks must be converted before the generic tag removal, which would otherwise erase
			// them; a form such as "<br />" is not matched and is removed without a newline.
			result=sb.toString().replaceAll("<br/>", "\n");
			result=result.replaceAll("<br>", "\n");
			result=result.replaceAll("<([^>]*)>", "");
			// Example: "a<br>b<b>c</b>&nbsp;d" becomes "a\nbc d". Other entities are left as they
			// are.
			result=result.replaceAll("&nbsp;", " ");
		}
		catch (Exception e) {
			// On failure the result stays empty.
			Log.e("Error", e.getMessage());
		}
		return result;
	}
}
