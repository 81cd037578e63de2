/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app calls. */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数，按给定编码组成表单
 */
public class RequestParams {
	private final String charset;
	private final StringBuilder body = new StringBuilder();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		try {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(name, charset))
					.append('=').append(URLEncoder.encode(value, charset));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getCharset() {
		return charset;
	}

	/**
	 * No such method in xUtils, whose RequestParams gives its form through getEntity.
	 */
	public String getBody() {
		return body.toString();
	}
}
