/*
 * Loads one promotion by the id given in the intent and fills the title, date, body and banner
 * image from the server's JSON reply. onCreate reads the id before calling getDetail, because the
 * request address is built from it. The views are filled only in the success callback, and only
 * when the reply is non-empty.
 */
package com.belvoria.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.model.SalesInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.JsonUtil;

@ContentView(R.layout.main_sales_detail_activity)
public class MainSalesDetailActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_body)
	private TextView tv_body;
	@ViewInject(R.id.iv_ad)
	private ImageView iv_ad;

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(context);
		setView();
		getIntentData();
		getDetail();
	}

	private void setView() {
		top_center.setText("促销详情");
	}

	private void getIntentData() {

		Intent intent = getIntent();
		if (intent.hasExtra("id")) {
			id = intent.getStringExtra("id");
		}
	}

	private void getDetail() {
		WebMethod.getInstance().Get_Url("http://www.vendor.example/gongyongmokuai/chunxiao/" + id + ".htm", new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				if (result != null && !TextUtils.isEmpty(result.toString())) {
					String str = result.toString();
					// 返回内容以逗号结尾时去掉逗号再解析
					if (str.endsWith(",")) {
						// Only one trailing comma is removed: a reply of {"title":"a"}, becomes
						// {"title":"a"} before parsing.
						str = str.substring(0, str.length() - 1);
					}
					SalesInfo info = JsonUtil.getPerson(str, SalesInfo.class);
					tv_title.setText(info.getTitle());
					tv_date.setText(info.getDate());
					tv_body.setText(info.getBody());
					// The image field is a path appended to WebMethod.WWW to form the address
					// handed to the image loader.
					AnimeUtil.getImageLoad().displayImage(WebMethod.WWW + info.getImg(), iv_ad, AnimeUtil.getImageOption());
				}
			}
		});
	}
}
