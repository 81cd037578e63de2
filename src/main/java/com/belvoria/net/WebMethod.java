/*
 * Builds the form parameters for account, DNS, VPS, renewal and payment requests and passes them
 * to one private helper, along with a target URL, a GET flag and the GBK charset. The helper
 * fetches the response off the main thread. Most actions go to SERVICE_MANAGE plus the
 * Get_User_List path and are told apart by their action parameter. The stored user name and
 * password from WebUtil are added to those requests. The helper reports the string result through
 * success or fail and then always calls requestEnd. Callers obtain the shared object through
 * getInstance.
 */
package com.belvoria.net;

import android.text.TextUtils;

import com.belvoria.config.ConstUtil;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebMethod {

	/**
	 * These base addresses are non-final statics, so reassigning one changes every request built
	 * from it afterwards.
	 */
	public static String SERVICE_MANAGE = "http://sys.webhost.example/service";
	public static String MAIN = "http://sys.webhost.example";
	public static String WWW = "http://www.webhost.example";
	public final static String Get_Domain_Info = "Get_Domain_Info";
	public final static String Get_Host_Info = "Get_Host_Info";
	/**
	 * Get_Yun_Info and Get_Vps_Info hold the same value, so GET_INFO entries 2 and 3 send the same
	 * action.
	 */
	public final static String Get_Yun_Info = "Get_Yun_Vps_Info";
	public final static String Get_Vps_Info = "Get_Yun_Vps_Info";
	public final static String Get_Idc_Info = "Get_Idc_Info";
	public final static String Get_Email_Info = "Get_Email_Info";
	public final static String Get_User_Domain_List = "Get_User_Domain_List";
	public final static String Get_User_Host_List = "Get_User_Host_List";
	public final static String Get_User_Yun_List = "Get_User_Yun_List";
	public final static String Get_User_Vps_List = "Get_User_Vps_List";
	public final static String Get_User_Idc_List = "Get_User_Idc_List";
	public final static String Get_User_Email_List = "Get_User_Email_List";
	public final static String Operating_Vps = "Operating_Vps";
	public final static String Dns_User_Add = "Dns_User_Add";
	public final static String Dns_User_List = "Dns_User_List";
	public final static String Get_User_Money_List = "Get_User_Money_List";
	public final static String work_order = "Insert_User_Aws";
	public final static String Get_User_Message_List = "Get_User_Message_List";
	public final static String Get_User_Login_List = "Get_User_Login_List";
	public final static String Get_User_Info = "Get_User_Info";
	/**
	 * Despite its name this is a path, appended to SERVICE_MANAGE to form the shared endpoint used
	 * by most methods here.
	 */
	public final static String Get_User_List = "/domain_xhccl_json.asp";
	public final static String Update_User_Info = "Update_User_Info";
	/**
	 * These are complete URLs used as given; order_pay and User_pwd hold the same address, and
	 * work_order also sends to it.
	 */
	public final static String order_pay = "http://sys.webhost.example/service/domain_xhccl.asp";
	public final static String checkusername = "http://sys.webhost.example/user/checkusername.asp";
	public final static String domain_pay1 = "http://sys.webhost.example/user/domain_pay1.asp";
	public final static String User_pwd = "http://sys.webhost.example/service/domain_xhccl.asp";
	public final static String Get_Sales = "http://www.webhost.example/plus/list.php";
	public final static String Get_Sales_Detail = "http://www.webhost.example/gongyongmokuai/chunxiao/";
	/**
	 * Created on the first getInstance call and returned on every later one; the private
	 * constructor stops other classes from creating their own.
	 */
	private static WebMethod method;

	public static WebMethod getInstance() {
		if (method == null)
			method = new WebMethod();
		return method;
	}

	private WebMethod() {
	}

	/** Runs the request in the background; an empty response is reported as a failure. */
	private void getCallBackForNet(final String url, final Map param, final boolean isGet, final String encoding, final WebRequestCallBack callback) {
		// Util.asynTask calls run for the fetch and hands its return value to updateUI; the String
		// cast expects run to yield a String or null, and TextUtils.isEmpty treats null as empty.
		Util.asynTask(new IAsynTask() {

			@Override
			public void updateUI(Serializable runData) {
				String str = (String) runData;
				if (TextUtils.isEmpty(str)) {
					callback.fail(new Throwable("error"));
				} else {
					callback.success(str);
				}
				// Called after either outcome so the callback can close its progress indicator;
				// this helper never calls timeout.
				callback.requestEnd();
			}

			@Override
			public Serializable run() {
				return WebHttpURL.getString(url, param, isGet, encoding);
			}
		});
	}
	/**
	 * Requests an arbitrary URL by GET with an empty parameter map, passing GBK as the charset.
	 */
	public void Get_Url(String url, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		getCallBackForNet(url, param, true, "GBK", callback);
	}
	/**
	 * Sends tid as the only query parameter to the sales list URL by GET.
	 */
	public void Get_sales(String tid, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("tid", tid);
		getCallBackForNet(Get_Sales, param, true, "GBK", callback);
	}

	/**
	 * type selects the list action from GET_MANAGER_INFO, so it must be 0 to 5; for example, type
	 * 3 sends Get_User_Vps_List. Page values pass through as strings without checks.
	 */
	public void Get_User_Manager_List(int type, String pagenum, String psize, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("pagenum", pagenum);
		param.put("psize", psize);
		param.put("username", WebUtil.getUseName());
		param.put("userpassword", WebUtil.getUsePwd());
		param.put("action", GET_MANAGER_INFO[type]);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, false, "GBK", callback);
	}

	/**
	 * op and vpsid are sent unchanged; the action value is the constant that shares this method's
	 * name.
	 */
	public void Operating_Vps(String op, String vpsid, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("op", op);
		param.put("vpsid", vpsid);
		param.put("username", WebUtil.getUseName());
		param.put("userpassword", WebUtil.getUsePwd());
		param.put("action", Operating_Vps);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, false, "GBK", callback);
	}

	/**
	 * type indexes ConstUtil.repayArray, whose entry is appended to MAIN; iscoup is always sent as
	 * 0.
	 */
	public void repay(int type, String id, String years, String year, String moneynow, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		param.put("years", years);
		param.put("year", year);
		param.put("moneynow", moneynow);
		param.put("iscoup", "0");
		getCallBackForNet(MAIN + ConstUtil.repayArray[type], param, true, "GBK", callback);
	}

	/**
	 * record_id is fixed at 0 and mx at 20 whatever record_type is; the other record fields pass
	 * through unchanged.
	 */
	public void Dns_User_Add(String domainid, String sub_domain, String record_type, String record_line, String value_, String dnsaction, String ttl, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("domainid", domainid);
		param.put("record_id", "0");
		param.put("sub_domain", sub_domain);
		param.put("record_type", record_type);
		param.put("record_line", record_line);
		param.put("value_", value_);
		param.put("dnsaction", dnsaction);
		param.put("ttl", ttl);
		param.put("mx", "20");
		param.put("username", WebUtil.getUseName());
		param.put("userpassword", WebUtil.getUsePwd());
		param.put("action", Dns_User_Add);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, false, "GBK", callback);
	}

	public void Dns_User_List(String domainid, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("domainid", domainid);
		param.put("username", WebUtil.getUseName());
		param.put("userpassword", WebUtil.getUsePwd());
		param.put("action", Dns_User_List);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, false, "GBK", callback);
	}

	public void Update_User_Info(String mobile, String email, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobile", mobile);
		param.put("email", email);
		param.put("username", WebUtil.getUseName());
		param.put("userpassword", WebUtil.getUsePwd());
		param.put("action", Update_User_Info);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, false, "GBK", callback);
	}

	/**
	 * For type 0, id is sent as domain together with the user name; for any other type, only id is
	 * sent, with no credentials. Unlike the other SERVICE_MANAGE calls, this one uses GET. type
	 * must be a valid GET_INFO index, 0 to 5.
	 */
	public void Get_Renew_Info(int type, String id, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		if (type == 0) {
			param.put("username", WebUtil.getUseName());
			param.put("domain", id);
		} else
			param.put("id", id);
		param.put("action", GET_INFO[type]);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, true, "GBK", callback);
	}

	/**
	 * Unlike the other account calls, the user name and both passwords come from the arguments
	 * rather than from WebUtil.
	 */
	public void User_pwd(String username, String mobile, String email, String userpassword, String usernewpassword, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("action", Update_User_Info);
		param.put("username", username);
		param.put("userpassword", userpassword);
		param.put("usernewpassword", usernewpassword);
		// Only mobile and email are URL-encoded with GBK here. If encoding mobile throws, for
		// instance on null, neither field is added.
		try {
			param.put("mobile", URLEncoder.encode(mobile, "GBK"));
			param.put("email", URLEncoder.encode(email, "GBK"));
		} catch (Exception e) {
			// the request is still sent with whatever parameters were set
		}
		getCallBackForNet(User_pwd, param, false, "GBK", callback);
	}

	public void domain_pay1(String id, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		getCallBackForNet(domain_pay1, param, true, "GBK", callback);
	}

	/**
	 * Sends the amount with the user name but no password, under the fixed User_Alipay_Pay action,
	 * by GET.
	 */
	public void order_pay(String ordermoney, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", WebUtil.getUseName());
		param.put("action", "User_Alipay_Pay");
		param.put("ordermoney", ordermoney);
		getCallBackForNet(order_pay, param, true, "GBK", callback);
	}

	/**
	 * title and content are URL-encoded with GBK before they are stored. If encoding content
	 * throws, pid has already been set but content and action have not, and the request is still
	 * sent.
	 */
	public void work_order(String title, String content, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("username", WebUtil.getUseName());
			param.put("userpassword", WebUtil.getUsePwd());
			param.put("title", URLEncoder.encode(title, "GBK"));
			param.put("pid", "0");
			param.put("content", URLEncoder.encode(content, "GBK"));
			param.put("action", work_order);
		} catch (Exception e) {
			// the request is still sent with whatever parameters were set
		}
		// Sent without GET to the order_pay address rather than SERVICE_MANAGE.
		getCallBackForNet(order_pay, param, false, "GBK", callback);
	}

	public void Get_User_Message_List(WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", WebUtil.getUseName());
		param.put("userpassword", WebUtil.getUsePwd());
		param.put("action", Get_User_Message_List);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, false, "GBK", callback);
	}

	/**
	 * searchtype and searchword are always sent as empty strings.
	 */
	public void Get_User_Money_List(String pagenum, String psize, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", WebUtil.getUseName());
		param.put("userpassword", WebUtil.getUsePwd());
		param.put("pagenum", pagenum);
		param.put("psize", psize);
		param.put("searchtype", "");
		param.put("searchword", "");
		param.put("action", Get_User_Money_List);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, false, "GBK", callback);
	}

	public void Get_User_Login_List(String pagenum, String psize, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", WebUtil.getUseName());
		param.put("userpassword", WebUtil.getUsePwd());
		param.put("pagenum", pagenum);
		param.put("psize", psize);
		param.put("action", Get_User_Login_List);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, false, "GBK", callback);
	}

	public void Get_User_Info(WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", WebUtil.getUseName());
		param.put("userpassword", WebUtil.getUsePwd());
		param.put("action", Get_User_Info);
		getCallBackForNet(SERVICE_MANAGE + Get_User_List, param, false, "GBK", callback);
	}

	/**
	 * Sends only the given name by GET, without the stored credentials.
	 */
	public void checkusername(String username, WebRequestCallBack callback) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", username);
		getCallBackForNet(checkusername, param, true, "GBK", callback);
	}

	/**
	 * The positions match GET_MANAGER_INFO, so one type value selects both the detail action and
	 * the list action for the same service.
	 */
	public static final String[] GET_INFO = { Get_Domain_Info, Get_Host_Info, Get_Yun_Info, Get_Vps_Info, Get_Idc_Info, Get_Email_Info };
	public static final String[] GET_MANAGER_INFO = { Get_User_Domain_List, Get_User_Host_List, Get_User_Yun_List, Get_User_Vps_List, Get_User_Idc_List,
			Get_User_Email_List };
}
