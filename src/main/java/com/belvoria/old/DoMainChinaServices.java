/*
 * Looks up one domain by requesting a configured search address with the domain placed between a
 * prefix and a suffix. It then parses a name and a registration field from the result form. The
 * constructor stores the domain and calls read at once, so the getters reflect that one lookup and
 * stay null if it fails. getInputStream sends browser-like headers, allows 30 seconds each for
 * connecting and reading, and unwraps gzip when the server reports that encoding.
 */
package com.belvoria.old;

import android.util.Log;

import com.belvoria.config.ConstUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class DoMainChinaServices {
	private String doMain;
	private String name;
	private String price;
	private String reg;
	public DoMainChinaServices(String doMain) {
		this.doMain=doMain;
		read();
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getReg() {
		return reg;
	}
	public static InputStream getInputStream(String para) throws Exception {
		HttpURLConnection con=null;
		try {
			URL url=new URL(ConstUtil.DO_MAIN_CHINA_SERVER+para+ConstUtil.DO_MAIN_CHINA_WHERE);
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
		// The gzip wrapper is only applied when the response declares gzip, so plain responses
		// pass through unchanged.
		return "gzip".equals(con.getContentEncoding()) ? new GZIPInputStream(con.getInputStream()) : con.getInputStream();
	}
	public void read() {
		BufferedReader br;
		StringBuffer sb;
		String temp;
		boolean inForm=false;
		sb=new StringBuffer();
		try {
			br=new BufferedReader(new InputStreamReader(getInputStream(doMain), "GBK"));
			while ((temp = br.readLine()) != null) {
				// Keeps lines from the form's opening tag through the line before "</form>". The
				// closing line is dropped because inForm is cleared before the append check.
				if (temp.startsWith("<form name=\"frmsearchedresult\"")) {
					inForm = true;
				}
				if (temp.startsWith("</form>")) {
					inForm = false;
				}
				if (inForm) {
					sb.append(temp);
				}
			}
			br.close();
			System.out.println(sb);
			// Example: "<p><i>a</i> b c" becomes "  a  b c", then "a  b c" after dropping two
			// characters, then "a-b-c", giving name "b" and reg "c".
			String s=sb.toString().trim().replaceAll("<([^>]*)>", " ");
			String[] array=s.substring(2, s.length()).replaceAll(" +", "-").split("-");
			// Fewer than three pieces leave all three fields untouched.
			if (array.length>=3) {
				name=array[1];
				// price is always set empty here, whatever the page holds.
				price="";
				reg=array[2];
			}
		}
		catch (Exception e) {
			// A body shorter than two characters makes substring throw, and the fields stay
			// unchanged.
			Log.e("Error", "读取信息错误："+e.toString());
		}
	}
}
