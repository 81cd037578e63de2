/*
 * Holds the login state shared by the whole app in mutable static fields, plus URL constants for
 * product lists, details, lookups, purchases and domain queries. Catalog pages are built on WWW
 * and account actions under /user/ on SYS. Many constants end with a parameter name and need the
 * value appended. repayArray holds relative renewal paths indexed like ManageAdapter's type, from
 * 0 for domains to 5 for mail.
 */
package com.belvoria.config;

import com.belvoria.net.WebMethod;

/**
 * 服务器地址和登录状态
 */
public class ConstUtil {
	/** 登录后服务器给的cookie */
	public static String COOKIEMESSAGE = "";
	/** 登录的用户名 */
	public static String COOKIEUSERNAME = "";
	/** 是否记住密码自动登录 */
	public static boolean ISAUTOLOGIN = true;
	/** 是否代理登录 */
	public static boolean ISAGENT = false;
	/** 验证码的cookie */
	public static String YZMCOOKIE = "";

	/**
	 * Both bases are copied from WebMethod when this class is first loaded.
	 */
	public static final String SYS = WebMethod.MAIN;
	public static final String WWW = WebMethod.WWW;

	// 产品列表，后接页码
	public static final String PRODUCT_HOST_LIST = WWW + "/product/host_list.asp?page=";
	/**
	 * The page number is appended directly; for example, PRODUCT_VPS_LIST + 2 ends in
	 * vps_list.asp?page=2.
	 */
	public static final String PRODUCT_VPS_LIST = WWW + "/product/vps_list.asp?page=";
	public static final String PRODUCT_YSERVER_LIST = WWW + "/product/yun_list.asp?page=";
	/**
	 * The mail list takes no page parameter, so nothing is appended.
	 */
	public static final String PRODUCT_EMAIL_LIST = WWW + "/product/mail_list.asp";

	// 产品详细，后接产品编号
	public static final String HOST_DETAIL = WWW + "/product/host_detail.asp?id=";
	/**
	 * Detail and find URLs take the product id, for example YUN_DETAIL + 7 ends in
	 * yun_detail.asp?id=7.
	 */
	public static final String VPS_DETAIL = WWW + "/product/vps_detail.asp?id=";
	public static final String YUN_DETAIL = WWW + "/product/yun_detail.asp?id=";
	public static final String EMAIL_DETAIL = WWW + "/product/mail_detail.asp?id=";

	// 查找产品的机房和年限，后接产品编号
	public static final String HOST_FIND = SYS + "/user/host_find.asp?id=";
	public static final String VPS_FIND = SYS + "/user/vps_find.asp?id=";
	public static final String YUN_FIND = SYS + "/user/yun_find.asp?id=";
	public static final String EMAIL_FIND = SYS + "/user/mail_find.asp?id=";

	// 购买产品
	public static final String HOST_BUY = SYS + "/user/host_buy.asp";
	/**
	 * Purchase URLs carry no query part.
	 */
	public static final String VPS_BUY = SYS + "/user/vps_buy.asp";
	public static final String YUN_BUY = SYS + "/user/yun_buy.asp";
	public static final String EMAIL_BUY = SYS + "/user/mail_buy.asp";

	// 域名查询
	public static final String DO_MAIN_ENGLISH_SERVER = WWW + "/domain/english.asp?domain=";
	/**
	 * A search URL is SERVER + domain + WHERE, for example DO_MAIN_ENGLISH_SERVER + "abc.com" +
	 * DO_MAIN_ENGLISH_WHERE.
	 */
	public static final String DO_MAIN_ENGLISH_WHERE = "&act=search";
	public static final String DO_MAIN_CHINA_SERVER = WWW + "/domain/china.asp?domain=";
	public static final String DO_MAIN_CHINA_WHERE = "&act=search";
	/**
	 * Takes only a type value after "type=".
	 */
	public static final String DO_MAIN_PRICE_SERVER = WWW + "/domain/price.asp?type=";
	public static final String DO_MAIN_BUY = SYS + "/user/domain_buy.asp";

	/** 续费地址，下标与管理类型相同：域名、虚拟主机、云服务器、VPS、独立服务器、邮局 */
	public static final String[] repayArray = { "/user/renew/domain_renew.asp",
			"/user/renew/host_renew.asp", "/user/renew/yun_renew.asp",
			"/user/renew/vps_renew.asp", "/user/renew/idc_renew.asp",
			"/user/renew/mail_renew.asp" };
}
