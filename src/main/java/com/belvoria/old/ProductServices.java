package com.belvoria.old;

import android.util.Log;

import com.belvoria.config.ConstUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 产品列表的一页：构造时读取
 */
public class ProductServices {
	private String page = "";
	private String result = "";

	public ProductServices(int page, ProductType type) {
		readHTML(page, type);
	}

	public static InputStream getInputStream(int page, ProductType type) throws Exception {
		String listPath;
		switch (type) {
			case VPS:
				listPath = ConstUtil.PRODUCT_VPS_LIST + page;
				break;
			case YSERVER:
				listPath = ConstUtil.PRODUCT_YSERVER_LIST + page;
				break;
			case EMAIL:
				listPath = ConstUtil.PRODUCT_EMAIL_LIST;
				break;
			default:
				listPath = ConstUtil.PRODUCT_HOST_LIST + page;
				break;
		}
		HttpURLConnection urlConn = (HttpURLConnection) new URL(listPath).openConnection();
		urlConn.setConnectTimeout(30 * 1000);
		urlConn.setReadTimeout(30 * 1000);
		return urlConn.getInputStream();
	}

	private void readHTML(int p, ProductType type) {
		StringBuffer sb = new StringBuffer();
		StringBuffer sbPage = new StringBuffer();
		boolean rows = false, prows = false;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(getInputStream(p, type), "GBK"));
			String temp;
			while ((temp = br.readLine()) != null) {
				// 页码块到产品块之前，产品块到结尾
				if (temp.indexOf("<div id=\"page\">") >= 0) {
					prows = true;
				}
				if (temp.indexOf("<div id=\"product\">") >= 0) {
					prows = false;
					rows = true;
				}
				if (prows) {
					sbPage.append(temp);
				}
				if (rows) {
					sb.append(temp);
				}
			}
			br.close();
			page = sbPage.toString().replaceAll("<([^>]*)>", "").trim();
			// 每条记录 id%name%price 之间用"ち"分隔，去掉空白的片段
			StringBuffer res = new StringBuffer();
			for (String s : sb.toString().split("<([^>]*)>")) {
				s = s.trim();
				if (s.length() > 0) {
					if (res.length() > 0)
						res.append("ち");
					res.append(s);
				}
			}
			result = res.toString();
		} catch (Exception e) {
			Log.e("Error", "读取产品列表错误：" + e);
		}
	}

	/** 页码信息，如 "35%..."，第一个字段是总条数 */
	public String getPage() {
		return page;
	}

	/** "ち"分隔的 id%name%price 记录 */
	public String getResult() {
		return result;
	}
}
