/*
 * Holds three menus as arrays of label/address pairs, with the label at index 0 and the target
 * address at index 1. They cover service management pages, self-service purchase pages and user
 * account pages. The fields are public, static and not final, so any code may replace or edit
 * them.
 */
package com.belvoria.old;

public class ManageUtils {
	/**
	 * Nine management entries, one per service kind.
	 */
	public static String[][] MENU_ONE={
			{"· 域名管理", "http://android.m.hostvendor.example/user/m/listmydomain_m.asp"},
			{"· 主机管理", "http://android.m.hostvendor.example/user/m/rwhost_adm_m.asp"},
			{"· 云空间管理", "http://android.m.hostvendor.example/user/m/rwyunhost_adm_m.asp"},
			{"· 邮局管理", "http://android.m.hostvendor.example/user/m/mailadm_m.asp"},
			{"· 智能建站管理", "http://android.m.hostvendor.example/user/m/rwdiy_adm_m.asp"},
			{"· 数据库管理", "http://android.m.hostvendor.example/user/m/rwsql_adm_m.asp"},
			{"· vps管理", "http://android.m.hostvendor.example/user/m/vpsadm_m.asp"},
			{"· 独立服务器管理", "http://android.m.hostvendor.example/user/m/idcadm_m.asp"},
			{"· 云服务器管理", "http://android.m.hostvendor.example/user/m/rwyun_adm_m.asp"}
	};
	/**
	 * Four purchase or self-service entries.
	 */
	public static String[][] MENU_TWO={
		{"· 域名实时注册", "http://www.hostvendor.example"},
		{"· 虚拟主机自助开通", "http://www.hostvendor.example/host/"},
		{"· 云服务器自助开通", "http://www.hostvendor.example/idc/"},
		{"· vps主机自助开通", "http://www.hostvendor.example/host/vps/"}
	};
	/**
	 * Four account entries; the last opens online payment.
	 */
	public static String[][] MENU_THREE={
		{"· 用户信息修改", "http://android.m.hostvendor.example/user/m/modify_m.asp"},
		{"· 财务信息查看", "http://android.m.hostvendor.example/user/m/moneylist_m.asp"},
		{"· 有问必答提交", "http://android.m.hostvendor.example/user/m/aws_m.asp"},
		{"· 在线支付", "http://www.hostvendor.example/pay.htm"}
	};
}
