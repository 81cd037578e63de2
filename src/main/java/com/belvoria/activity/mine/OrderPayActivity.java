/*
 * Creates a top-up order for the amount passed in the "money" extra and opens the payment web page
 * for it. Four checkboxes act as a single-choice group through choose. pay disables its button,
 * sends the amount, and opens the page when the reply holds an order id, or shows the server's
 * message otherwise.
 */
package com.belvoria.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.model.OrderIdInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.old.ManageUtils;
import com.belvoria.utils.JsonUtil;
import com.belvoria.utils.Util;

/**
 * 支付订单：选择支付方式，生成订单后打开支付页面
 */
@ContentView(R.layout.pay_orderpay_activity)
public class OrderPayActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.cb_item_ali)
	private CheckBox cb_item_ali;
	@ViewInject(R.id.cb_item_wechat)
	private CheckBox cb_item_wechat;
	@ViewInject(R.id.cb_item_kq)
	private CheckBox cb_item_kq;
	@ViewInject(R.id.cb_item_bank)
	private CheckBox cb_item_bank;

	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Kept as a string and passed to order_pay unchanged.
		money = getIntent().getStringExtra("money");
		top_center.setText("在线支付");
		tv_money.setText("充值金额：" + money + "元");
	}

	/** 选择支付方式，只选中一项 */
	@OnClick({ R.id.pay_item_ali, R.id.pay_item_wechat, R.id.pay_item_kq,
			R.id.pay_item_bank })
	public void choose(View v) {
		// Each box is set to whether its own row was tapped. For example, tapping pay_item_kq
		// leaves only cb_item_kq checked.
		cb_item_ali.setChecked(v.getId() == R.id.pay_item_ali);
		cb_item_wechat.setChecked(v.getId() == R.id.pay_item_wechat);
		cb_item_kq.setChecked(v.getId() == R.id.pay_item_kq);
		cb_item_bank.setChecked(v.getId() == R.id.pay_item_bank);
	}

	/** 生成订单，再用订单号打开支付页面 */
	@OnClick(R.id.tv_pay)
	public void pay(final View v) {
		Util.showProgress("生成订单中...", context);
		// Prevents a second order while the first request is running; requestEnd re-enables the
		// button.
		v.setEnabled(false);
		WebMethod.getInstance().order_pay(money, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				OrderIdInfo info = JsonUtil.getPerson(result.toString(),
						OrderIdInfo.class);
				// A reply with no usable order id falls through to showing the message.
				if (info != null && !TextUtils.isEmpty(info.getOrderid())) {
					// The page address from ManageUtils.MENU_THREE[3][1] gets the id as a query
					// parameter, for example "?orderid=123".
					Util.openWeb(context, ManageUtils.MENU_THREE[3][1]
							+ "?orderid=" + info.getOrderid());
				} else {
					Util.show(Util.getPlanString(result.toString()));
				}
			}

			@Override
			public void requestEnd() {
				super.requestEnd();
				// Runs whatever the outcome, so the button is always restored.
				v.setEnabled(true);
			}
		});
	}
}
