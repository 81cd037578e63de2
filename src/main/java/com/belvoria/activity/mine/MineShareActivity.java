/*
 * Shares a line of text by SMS or through the system chooser. The text is built once in onCreate:
 * it holds a product's name and yearly price when a "map" extra is present, or the app name
 * otherwise.
 */
package com.belvoria.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;

import java.util.Map;

/**
 * 分享产品或本应用
 */
@ContentView(R.layout.mine_share_activity)
public class MineShareActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;

	// 分享内容
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		top_center.setText("分享");
		Intent intent = getIntent();
		if (intent.hasExtra("map")) {
			// 分享产品的名称和价格
			Map map = (Map) intent.getSerializableExtra("map");
			// For example, name "X" and price 99 give "X，价格：99元/年". A missing key prints as
			// "null".
			text = map.get("name") + "，价格：" + map.get("price") + "元/年";
		} else {
			text = getString(R.string.app_name);
		}
	}

	@OnClick({ R.id.share_message, R.id.share_more })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.share_message:// 短信分享
			// "smsto:" with no number opens the SMS app with only the body filled in.
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sms.putExtra("sms_body", text);
			startActivity(sms);
			break;
		case R.id.share_more:// 系统分享
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, text);
			// The chooser lists every app that accepts plain text.
			startActivity(Intent.createChooser(send, "分享"));
			break;
		}
	}
}
