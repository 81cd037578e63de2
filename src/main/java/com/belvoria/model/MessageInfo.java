/*
 * Read-only reminder message holding a title, content and time, each empty until set by the
 * parser.
 */
package com.belvoria.model;

/**
 * 提醒消息，字段名与服务器返回的JSON相同
 */
public class MessageInfo {
	private String title = "";
	private String content = "";
	private String attime = "";

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAttime() {
		return attime;
	}
}
