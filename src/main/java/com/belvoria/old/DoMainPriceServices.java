/*
 * Fetches a price list page for a numeric type and reduces it to two strings: name holds the price
 * table and price holds a pager block, each with tags turned into hyphens. The constructor stores
 * the type and runs readHTML immediately, so the getters return that one result, or null after a
 * failure. For nonzero types the table is also split into rows of name/price maps. That list is
 * printed to standard output and not stored.
 */
package com.belvoria.old;

import android.util.Log;

import com.belvoria.config.ConstUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DoMainPriceServices {
	private String price;
	private String name;
	private int type;
	public DoMainPriceServices(int type) {
		this.type=type;
		readHTML();
	}
	public static InputStream getInputStream(int type) throws Exception {
		HttpURLConnection con=null;
		try {
			// The type is appended directly to the configured base address.
			URL url=new URL(ConstUtil.DO_MAIN_PRICE_SERVER+type);
			con=(HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setRequestProperty("Accept", "*/*");
			con.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			con.setRequestProperty("Accept-Encoding", "gzip, deflate");
			con.setRequestProperty("Host", "\tsys.hostvendor.example");
			con.setRequestProperty("Content-Type",	"application/soap+xml; charset=utf-8");
			con.setRequestProperty("User-Agent",	"\tMozilla/5.0 (Windows NT 5.1; rv:14.0) Gecko/20100101 Firefox/14.0.1");
			con.setReadTimeout(30*1000);
			con.setConnectTimeout(30*1000);
		}
		catch (Exception e) {
			Log.e("Error", "连接服务器错误："+e.toString());
			throw e;
		}
		return "gzip".equals(con.getContentEncoding()) ? new GZIPInputStream(con.getInputStream()) : con.getInputStream();
	}
	public void readHTML() {
		BufferedReader br;
		StringBuffer sb=new StringBuffer();
		StringBuffer sbf=new StringBuffer();
		String temp;
		int i=0;
		boolean inTable=false,inPager=false;
		try {
			br = new BufferedReader(new InputStreamReader(getInputStream(type), "GBK"));
			while ((temp = br.readLine()) != null) { 
				// inTable marks the price table. Its start line is kept, subject to the counter, and the
				// end marker line is excluded because inTable is cleared before the check.
				if (temp.indexOf("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#f0f0f0\">")>=0){
					inTable=true;
				}
				if (temp.indexOf("<td height=\"30\" colspan=\"5\" bgcolor=\"#FFFFFF\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">")>=0){
					inTable=false;
				}
				if (inTable) {
					// skip the table's first nine lines
					if (++i>9) {
						sb.append(temp);
					}
				}
				// inPager collects a second block, from the line with the first marker up to the line
				// before the second marker.
				if (temp.indexOf("<td width=\"54%\" height=\"25\">共")>=0) {
					inPager=true;
				}
				if (temp.indexOf("<td width=\"46%\" align=\"center\">首页")>=0) {
					inPager=false;
				}
				if (inPager) {
					sbf.append(temp);
				}
			}
			br.close();
			// Example: "<td>x</td>" becomes "-x-", so adjacent tags produce runs of hyphens that
			// the split below relies on.
			name = sb.toString().replaceAll("<([^>]*)>", "-");
			price = sbf.toString().replaceAll("<([^>]*)>", "-");
			List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
			if (type!=0) {
				// The loop bound skips the last piece. Every row adds a map, which stays empty
				// when the row has fewer than seven fields or an empty fifth field.
				String[] tempList=name.split("--  -");
				for (int j=0;j<tempList.length-1;j++) {
					Map<String, Object> map=new HashMap<String, Object>();
					String[] p=tempList[j].split("-");
					// Example: "-x-y-z-Name-w-12 yuan" splits into seven parts, giving name "Name"
					// and price "12".
					if (p.length>=7) {
						if (!p[4].equals("")) {
							map.put("name", p[4]);
							if (p[6].split(" ").length>=1) {
								// When the seventh field starts with a space, its first word is
								// empty and the placeholder text is stored instead.
								if (!p[6].split(" ")[0].equals("")) {
									map.put("price", p[6].split(" ")[0]);
								}
								else {
									map.put("price", "未知");
								}
							}
						}
					}
					list.add(map);
				}
				System.out.println(list.toString());
			}
		}
		catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
}
