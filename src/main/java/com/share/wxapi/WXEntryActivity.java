/*
 * Weixin share entry activity that hands all intent handling to the Frontia parent class.
 */
package com.share.wxapi;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity {

	@Override
	protected boolean handleIntent() {
		return super.handleIntent();
	}
	
}
