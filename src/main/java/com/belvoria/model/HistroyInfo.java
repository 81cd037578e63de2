/*
 * Read-only login record holding the login time and IP, each empty until set by the parser.
 */
package com.belvoria.model;

/**
 * 登录记录，字段名与服务器返回的JSON相同；logintime 形如 yyyy-MM-dd HH:mm:ss
 */
public class HistroyInfo {
	private String logintime = "";
	private String loginip = "";

	public String getLogintime() {
		return logintime;
	}

	public String getLoginip() {
		return loginip;
	}
}
