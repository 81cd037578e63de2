/*
 * Default callback: success does nothing, failures and timeouts are logged, and requestEnd closes
 * the shared progress indicator.
 */
package com.belvoria.net;

import com.lidroid.xutils.util.LogUtils;
import com.belvoria.utils.Util;

public class WebRequestCallBack implements NewWebAPIRequestCallback {

	public void success(Object result) {

	}

	@Override
	public void fail(Throwable e) {
		LogUtils.e("网络请求错误：", e);
	}

	@Override
	public void timeout() {
		LogUtils.e("网络请求超时！");
	}

	@Override
	public void requestEnd() {
		Util.closeProgress();
	}
}
