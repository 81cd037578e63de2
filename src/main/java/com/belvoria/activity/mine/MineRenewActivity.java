/*
 * Renewal screen for one managed item. onCreate reads a ManageInfo and a numeric type from the
 * intent, requests that item's yearly price with Get_Renew_Info, then shows the title and name;
 * the price label is filled later by the callback. The user picks a term from a drop-down on
 * tv_years. tv_pay sends the term and total to repay and shows the server's message in a money
 * dialog.
 */
package com.belvoria.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.model.ManageInfo;
import com.belvoria.model.ProductInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.net.WebUtil;
import com.belvoria.utils.JsonUtil;
import com.belvoria.utils.Util;
import com.belvoria.view.customspinner.DropPopupWindow;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@ContentView(R.layout.mine_renew_activity)
public class MineRenewActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.iv_center)
	private ImageView iv_center;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_years)
	private TextView tv_years;

	/**
	 * name, type and id come from the intent. price holds the per-year price string from the
	 * server and stays "" until that reply arrives.
	 */
	private String name = "";
	private int type;
	private String id = "";
	private String price = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// getIntentData must run before getInfo, because the request uses the name and type it
		// sets.
		getIntentData();
		getInfo();
		setView();
	}

	private void getInfo() {
		String nameType = name;
		try {
			// The name is URL-encoded as GBK. If that encoding is unavailable, the raw name is
			// sent instead.
			nameType = URLEncoder.encode(name, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		WebMethod.getInstance().Get_Renew_Info(type, nameType ,
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						String root = JsonUtil.getNewApiRootJson(
								result.toString()).get("root");
						List<ProductInfo> mlist = JsonUtil.getPersons(root,
								new TypeToken<List<ProductInfo>>() {
								});
						// Only the first product's price is used. With an empty or missing list,
						// price keeps its previous value, so the label can read just "元/年".
						if (mlist != null && mlist.size() > 0) {
							ProductInfo info = mlist.get(0);
							price = info.getUsermoney();
						}
						tv_money.setText(price + "元/年");
					}
				});
	}
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("info")) {
			Serializable extra = intent.getSerializableExtra("info");
			// Both "info" and "type" extras must be present; otherwise type stays 0 and name and
			// id stay empty.
			if (intent.hasExtra("type")) {
				type = intent.getIntExtra("type", 0);
				
				final ManageInfo info = (ManageInfo) extra;
				id = info.getId();
				// type chooses which ManageInfo field names the item: 0 domain, 1 host type, 2 and
				// 3 VPS type, 4 IDC type, 5 email type. Any other value leaves name empty.
				switch (type) {
				case 0:
					name = info.getDomain();
					break;
				case 1:
					name = info.getHosttype();
					break;
				case 2:
					name = info.getVPStype();
					break;
				case 3:
					name = info.getVPStype();
					break;
				case 4:
					name = info.getIDCtype();
					break;
				case 5:
					name = info.getEmailtype();
					break;
				}
			}
		}
	}

	private void setView() {
		top_center.setText("续费");
		tv_name.setText(name);
	}

	@OnClick({ R.id.tv_years, R.id.tv_pay })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_years:
			new DropPopupWindow(context, (TextView) v, getResources()
					.getStringArray(R.array.years), v, null);
			break;
		case R.id.tv_pay:// 续费
			String string = tv_years.getText().toString();
			// A year count of zero or less means no term has been chosen in tv_years.
			int year = Util.getYearFromString(string);
			if (year <= 0) {
				Util.show("请选择年限！");
				return;
			}
			Util.showProgress("续费中...", context);
			// The button stays disabled until requestEnd re-enables it, so repeated taps during
			// the request can't send a second renewal.
			v.setEnabled(false);
			WebMethod.getInstance().repay(type, id, year + "", year + "",
					(Util.getInt(price) * year) + "", new WebRequestCallBack() {
						@Override
						public void success(Object result) {
							super.success(result);
							System.out.println(result.toString());
							String someText = WebUtil.getSomeText(result
									.toString());
							WebUtil.showMoneyDialog(context, someText);
						}

						@Override
						public void requestEnd() {
							super.requestEnd();
							v.setEnabled(true);
						}
					});
			break;
		}
	}

}
