/*
 * Seven string fields with getters and no setters; each starts as an empty string, so a field the
 * parser does not set reads as "" rather than null.
 */
package com.belvoria.model;

/**
 * 文章（促销、新闻、指南），字段名与服务器返回的JSON相同
 */
public class SalesInfo {
	private String id = "";
	private String title = "";
	private String description = "";
	private String date = "";
	private String img = "";
	private String href = "";
	private String body = "";

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	public String getImg() {
		return img;
	}

	public String getHref() {
		return href;
	}

	public String getBody() {
		return body;
	}
}
