/*
 * Read-only user profile fields filled by the JSON parser. Every field starts as an empty string,
 * so a getter returns "" unless the parser sets a value.
 */
package com.belvoria.model;

/**
 * 用户资料，字段名与服务器返回的JSON相同
 */
public class GetUserInfo {
	private String username = "";
	private String truename = "";
	private String mobi = "";
	private String tel = "";
	private String email = "";
	private String qq = "";
	private String fax = "";
	private String prv = "";
	private String city = "";
	private String address = "";
	private String postid = "";

	public String getUsername() {
		return username;
	}

	public String getTruename() {
		return truename;
	}

	public String getMobi() {
		return mobi;
	}

	public String getTel() {
		return tel;
	}

	public String getEmail() {
		return email;
	}

	public String getQq() {
		return qq;
	}

	public String getFax() {
		return fax;
	}

	public String getPrv() {
		return prv;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public String getPostid() {
		return postid;
	}
}
