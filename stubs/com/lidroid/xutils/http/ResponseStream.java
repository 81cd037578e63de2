/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app calls. */
package com.lidroid.xutils.http;

import java.io.InputStream;

public class ResponseStream {
	private final InputStream baseStream;

	public ResponseStream(InputStream baseStream) {
		this.baseStream = baseStream;
	}

	public InputStream getBaseStream() {
		return baseStream;
	}
}
