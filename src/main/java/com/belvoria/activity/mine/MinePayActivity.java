/*
 * Online top-up screen. The user types an amount, and the pay button opens OrderPayActivity with
 * that amount as the "money" extra, or shows a prompt when nothing was entered.
 */
package com.belvoria.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.utils.Util;

/**
 * 在线充值页面的activity
 */
@ContentView(R.layout.mine_pay_activity)
public class MinePayActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.et_money)
	private EditText et_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
	}

	/** 设置页面标题 */
	private void setView() {
		top_center.setText("在线充值");
	}

	/** 充值按钮的点击事件 */
	@OnClick(R.id.btn_pay)
	public void pay(View v) {
		// Whitespace is trimmed before the empty check, so input of only spaces counts as empty
		// and " 50 " is passed on as "50".
		String money = et_money.getText().toString().trim();
		if (!TextUtils.isEmpty(money)) {
			// 把输入的金额传给支付页面
			Util.showIntent(this, OrderPayActivity.class,
					new String[] { "money" }, new String[] { money });
		} else {
			Util.show("请输入金额");
		}
	}
}
