package com.belvoria.model;

/**
 * 登录记录，字段名与服务器返回的JSON相同；logintime 形如 yyyy-MM-dd HH:mm:ss
 */
public class HistroyInfo {
	private String id = "";
	private String username = "";
	private String logintime = "";
	private String loginip = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public String getLoginip() {
		return loginip;
	}

	public void setLoginip(String loginip) {
		this.loginip = loginip;
	}
}
