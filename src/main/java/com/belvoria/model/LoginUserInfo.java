/*
 * Serializable holder for saved login details: user name, password and whether the login was as an
 * agent.
 */
package com.belvoria.model;

import java.io.Serializable;

/**
 * 保存在本地的登录信息
 */
public class LoginUserInfo implements Serializable {
	/**
	 * A fixed id lets stored objects still be read after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String userName = "";
	private String userPwd = "";
	private boolean agent;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public boolean isAgent() {
		return agent;
	}

	public void setAgent(boolean agent) {
		this.agent = agent;
	}
}
