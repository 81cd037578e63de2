package com.belvoria.model;

/**
 * 提醒消息，字段名与服务器返回的JSON相同
 */
public class MessageInfo {
	private String id = "";
	private String username = "";
	private String title = "";
	private String content = "";
	private String attime = "";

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttime() {
		return attime;
	}

	public void setAttime(String attime) {
		this.attime = attime;
	}
}
