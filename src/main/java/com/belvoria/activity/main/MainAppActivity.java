/*
 * Shows a titled screen with one tappable item. The view fields are bound by ViewUtils.inject,
 * which must run in onCreate before setView writes the title, because top_center is null until
 * injection.
 */
package com.belvoria.activity.main;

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

@ContentView(R.layout.main_app_activity)
public class MainAppActivity extends BaseActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
	}

	private void setView() {
		top_center.setText("软件开发");
	}

	/**
	 * Tapping this item opens the dialer with the number held in the phone string resource.
	 */
	@OnClick(R.id.main_item_shujianshouyao)
	public void click(View v) {
		// context is inherited from BaseActivity, and the number is read from resources on every
		// tap, so it follows the current configuration's value.
		Util.doPhone(getResources().getString(R.string.phone), context);
	}

}
