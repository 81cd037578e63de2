/*
 * Shows the about screen. After xUtils injects the annotated views, the title is set. A tap on the
 * service-phone view passes the phone string resource to Util.doPhone.
 */
package com.belvoria.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.utils.Util;

@ContentView(R.layout.set_about_activity)
public class SetAboutActivity extends BaseActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before setView, because top_center stays null until
		// ViewUtils.inject fills it and setText would throw.
		ViewUtils.inject(context);
		setView();
	}
	
	private void setView() {
		top_center.setText("关于");
	}
	
	@OnClick(R.id.tv_service_phone)
	public void click(View v){
		switch (v.getId()) {
		case R.id.tv_service_phone:
			Util.doPhone(getResources().getString(R.string.phone), context);
			break;
		default:
			break;
		}
	}
}
