/*
 * Shows a news article. The page at WebMethod.WWW plus the href from the intent is fetched as
 * text, cut down to the part between the phone markers, and loaded into the WebView. The progress
 * feature is requested before setContentView because Android requires window features to be set
 * before any content is added.
 */
package com.belvoria.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;

/**
 * 新闻详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainWebViewActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.webView)
	private WebView web;

	private String href;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web);
		ViewUtils.inject(this);
		setView();
		getIntentData();
		getDetail();
	}

	private void setView() {
		top_center.setText("新闻详情");
	}

	private void getIntentData() {

		Intent intent = getIntent();
		if (intent.hasExtra("href")) {
			href = intent.getStringExtra("href");
		}
	}

	private void getDetail() {
		WebMethod.getInstance().Get_Url(WebMethod.WWW + href, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				if (result != null && !TextUtils.isEmpty(result.toString())) {
					String str = result.toString();
					// 只保留Phone标记之间的正文
					String s = "<!-----Phone------->";
					String e = "<!-----PhoneEnd------->";
					// Each marker is searched for once, and a missing marker leaves that end as it
					// is: head, start marker, body, end marker, foot gives body.
					if (str.contains(s)) {
						int i = str.indexOf(s);
						str = str.substring(i + s.length());
					}
					if (str.contains(e)) {
						int i = str.indexOf(e);
						str = str.substring(0, i);
					}
					// Upload image paths relative to the site root are made absolute, because the
					// page is loaded with an empty base URL.
					str = str.replaceAll("src=\"/uploads", "src=\"http://www.vendor.example/uploads");
					System.out.println(str);
					web.loadDataWithBaseURL("", "<html>" + str + "</html>", "text/html", "gb2312", "");
				}
			}
		});
	}
}
