/* Stand-in for Baidu Frontia's WeChat share entry, which no registry serves; there is no WeChat SDK here. */
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调入口：创建时处理一次intent后关闭
 */
public class FrontiaWeixinShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		finish();
	}

	/** 没有微信SDK，没有可处理的回调 */
	protected boolean handleIntent() {
		return false;
	}
}
