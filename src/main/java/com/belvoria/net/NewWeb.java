/*
 * Builds a product URL from a product type and a request kind, sends one synchronous GET from the
 * constructor, and keeps the reply for later text extraction. The constructor picks the URL, turns
 * the "&"-joined parameter string into a map, and hands both to init, which fills the response
 * field. Each getter then reads the reply body as GBK and reduces the HTML in its own way: joined,
 * tag-stripped, split on a marker character, or cut between two substrings. A getter reads and
 * closes the stream, so a later getter on the same instance finds it consumed.
 */
package com.belvoria.net;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belvoria.config.ConstUtil;
import com.belvoria.config.GetDataType;
import com.belvoria.old.ProductType;
import com.belvoria.utils.Escape;
import com.belvoria.utils.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * **************************************************************
 * 
 * ＃产品前台，各连接地址对应类型数据结果Web获取
 * 
 */
public class NewWeb {

	/**
	 * Set by init; stays null if the send throws, and every getter then catches the resulting
	 * exception.
	 */
	private ResponseStream response = null;

	private HttpUtils http = new HttpUtils(10000);

	/**
	 * Kept so getProductString can choose which marker pairs to collapse.
	 */
	private ProductType pt = null;

	/**
	 * data is appended to the base URL for list, detail and find requests; buy URLs and the EMAIL
	 * list URL ignore it. Any type outside the four cases falls back to the HOST URL for that
	 * kind.
	 */
	public NewWeb(ProductType pt, String param, String data,
			GetDataType type, String encode) {

		String urlString = "";

		this.pt = pt;

		if (type == GetDataType.LIST) {
			// 获取产品数据列表地址
			switch (pt) {
			case HOST:
				urlString = ConstUtil.PRODUCT_HOST_LIST + data;
				break;
			case VPS:
				urlString = ConstUtil.PRODUCT_VPS_LIST + data;
				break;
			case YSERVER:
				urlString = ConstUtil.PRODUCT_YSERVER_LIST + data;
				break;
			case EMAIL:
				urlString = ConstUtil.PRODUCT_EMAIL_LIST;
				break;
			default:
				urlString = ConstUtil.PRODUCT_HOST_LIST + data;
				break;
			}
		} else if (type == GetDataType.DETAIL) {
			// 获取产品数据详细信息地址
			switch (pt) {
			case HOST:
				urlString = ConstUtil.HOST_DETAIL + data;
				break;
			case VPS:
				urlString = ConstUtil.VPS_DETAIL + data;
				break;
			case YSERVER:
				urlString = ConstUtil.YUN_DETAIL + data;
				break;
			case EMAIL:
				urlString = ConstUtil.EMAIL_DETAIL + data;
				break;
			default:
				urlString = ConstUtil.HOST_DETAIL + data;
				break;
			}

		} else if (type == GetDataType.BUY) {
			// 点击购买的URL
			switch (pt) {
			case HOST:
				urlString = ConstUtil.HOST_BUY;
				break;
			case VPS:
				urlString = ConstUtil.VPS_BUY;
				break;
			case YSERVER:
				urlString = ConstUtil.YUN_BUY;
				break;
			case EMAIL:
				urlString = ConstUtil.EMAIL_BUY;
				break;
			default:
				urlString = ConstUtil.HOST_BUY;
				break;
			}
		} else if (type == GetDataType.FIND) {
			// 查找编号
			switch (pt) {
			case HOST:
				urlString = ConstUtil.HOST_FIND + data;
				break;
			case VPS:
				urlString = ConstUtil.VPS_FIND + data;
				break;
			case YSERVER:
				urlString = ConstUtil.YUN_FIND + data;
				break;
			case EMAIL:
				urlString = ConstUtil.EMAIL_FIND + data;
				break;
			default:
				urlString = ConstUtil.HOST_FIND + data;
				break;
			}
		} else if (type == GetDataType.DO_MAIN_PRICE) {

		}

		// For DO_MAIN_PRICE or any other kind, urlString is still empty here.
		Map<String, String> map = new HashMap<String, String>();

		// "a=1&b&c=x=y" gives a->"1", b->"", c->"", because only an exact name=value pair keeps
		// its value; empty segments are skipped and a repeated name keeps its last value.
		if (!Util.isNull(param)) {
			String[] params = param.split("&");
			for (String str : params) {
				if (!Util.isNull(str)) {
					String[] pArr = str.split("=");
					String name = "";
					String value = "";
					if (2 == pArr.length) {
						name = pArr[0];
						value = pArr[1];
					} else {
						name = pArr[0];
					}
					value = Util.isNull(value) ? "" : value;
					map.put(name, value);
				}
			}

		}

		init(urlString, map, encode);
	}

	private void init(String url, Map<String, String> param, String encode) {

		// encode is the charset for the parameters; each entry becomes a body parameter and is
		// also copied into a query string.
		RequestParams rp = new RequestParams(encode);

		StringBuffer request = new StringBuffer();
		for (String key : param.keySet()) {
			rp.addBodyParameter(key, param.get(key));
			request.append(key + "=" + param.get(key) + "&");
		}
		// requestURL only feeds the log line and ends with "&" when parameters exist; the send
		// itself uses url with rp.
		String requestURL = "";
		if (request.toString().equals("")) {
			requestURL = url;
		} else {
			requestURL = url + "?" + request.toString();
		}

		Log.e("requestURL", requestURL);

		// Set right before the send, so 45 seconds is the timeout in effect for this request.
		http.configTimeout(45 * 1000);

		try {
			// Blocks the calling thread until a reply or a failure.
			response = http.sendSync(HttpRequest.HttpMethod.GET, url, rp);
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到字符串
	 */
	public String getString() {
		// Lines are joined without separators, so the body's line breaks are lost; a read failure
		// returns what was read so far.
		StringBuffer plan = new StringBuffer(1024 * 10);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getBaseStream(), "GBK"));
			String line;
			while ((line = reader.readLine()) != null) {
				plan.append(line);
			}
			reader.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return plan.toString();
	}

	/**
	 * 读取账户内容，返回第4、7、9个字段，数据不足时返回null
	 * 
	 * @return
	 */
	public String readEnglish() {
		String str = Escape.unescape(getString());
		System.out.println(str);
		// Tags become spaces and the text is split on single spaces, so adjacent tags yield empty
		// tokens that still count toward the indexes; with ten or more tokens, tokens 4, 7 and 9
		// are joined by commas.
		String[] result = str.trim().replaceAll("<([^>]*)>", " ").split(" ");

		if (result.length >= 10) {
			return result[4] + "," + result[7] + "," + result[9];
		} else {
			Log.i("result[2]", "未知数据");
			return null;
		}
	}

	public String getDetailString() {

		StringBuffer sb = new StringBuffer();
		String str = "";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getBaseStream(), "GBK"));
			String temp = "";
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}
			br.close();
			// Line-break tags turn into newlines before the general tag strip, which would
			// otherwise delete them; &nbsp; then becomes a space.
			str = sb.toString().replaceAll("<br/>", "\n");
			str = str.replaceAll("<br>", "\n");
			str = str.replaceAll("<([^>]*)>", "");
			str = str.replaceAll("&nbsp;", " ");

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println(str);

		return str;
	}

	public String[] getProductString() {

		// The page div turns prows on, and the product div turns it off and turns rows on for the
		// rest of the body; the flags are set before appending, so each marker line is itself
		// collected.
		boolean rows = false;
		boolean prows = false;

		StringBuffer sb = new StringBuffer();
		StringBuffer sb_page = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getBaseStream(), "GBK"));
			String temp = "";
			while ((temp = br.readLine()) != null) {

				if (temp.indexOf("<div id=\"page\">") >= 0) {
					prows = true;
				}
				if (temp.indexOf("<div id=\"product\">") >= 0) {
					prows = false;
					rows = true;
				}

				if (prows) {
					sb_page.append(temp);
				}

				if (rows) {
					sb.append(temp);
				}
			}
			br.close();
			// Each tag becomes ち; HOST merges pairs split by a space, VPS and YSERVER merge
			// adjacent pairs, EMAIL does both. Each replaceAll is one pass, so "ちちち" becomes "ちち".
			String str = sb.toString().replaceAll("<([^>]*)>", "ち");

			System.out.println(str);

			if (pt == ProductType.HOST) {
				str = str.replaceAll("ち ち", "ち");
			} else if (pt == ProductType.VPS || pt == ProductType.YSERVER) {
				str = str.replaceAll("ちち", "ち");
			} else if (pt == ProductType.EMAIL) {
				str = str.replaceAll("ちち", "ち");
				str = str.replaceAll("ち ち", "ち");
			}

			// Drops the first character and the last two; if the product div never appeared, str
			// is empty, substring throws, and the method returns null.
			str = str.substring(1, str.length() - 2);

			// Element 0 is the product text, element 1 the page section with tags removed.
			return new String[] { str,
					sb_page.toString().replaceAll("<([^>]*)>", "") };
		} catch (Exception e) {
			Log.e("Error", "读取信息错误：" + e.toString());
		}
		return null;
	}

	public String getHouseString() {

		StringBuffer sb = new StringBuffer();
		String str = "";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getBaseStream(), "GBK"));
			String temp = "";
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}
			br.close();
			// "<td>a</td><td>b</td>" becomes ちaちちbち, then ちaちbち, then after cutting the first and
			// last characters "aちb". An empty body makes substring throw and returns "".
			str = sb.toString().replaceAll("<([^>]*)>", "ち");

			str = str.replaceAll("ちち", "ち");

			str = str.substring(1, str.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public String getBuyString() {

		StringBuffer sb = new StringBuffer();
		String result = "";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getBaseStream(), "GBK"));

			String temp = "";
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}
			br.close();

			result = sb.toString();

			// Cuts from just after the first "e=" to the first "\">here"; 'href="pay?e=42">here'
			// gives "42". If "\">here" is missing or comes first, substring throws and the whole
			// body is returned.
			if (!Util.isNull(result)) {

				// 截取 "e=" 与 "\">here" 之间的内容
				String start = "e=";
				if (result.contains(start)) {
					int index1 = result.indexOf(start);
					int index2 = result.indexOf("\">here");
					result = result.substring(index1 + start.length(),
							index2);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println(result);

		return result;

	}
}
