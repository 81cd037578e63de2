/*
 * Shows one cloud-space product passed in as a serializable map and submits an order for it.
 * setView reads id, name and price from the map and asks OpenProductUtil for purchase data, which
 * fills the room field and, through the callback, the array of period options. The period picker
 * rewrites price with the total for the chosen number of years. The pay handler checks login and
 * the form, then posts that price with the other order fields through BuyProductUtil. The share
 * button hands the same map to MineShareActivity.
 */
package com.belvoria.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.activity.mine.MineLoginActivity;
import com.belvoria.activity.mine.MineShareActivity;
import com.belvoria.net.OpenProductUtil;
import com.belvoria.net.WebUtil;
import com.belvoria.old.BuyProductUtil;
import com.belvoria.old.ProductType;
import com.belvoria.old.StringUtil;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;
import com.belvoria.view.customspinner.DropPopupWindow;
import com.belvoria.view.dialog.CustomDialog;
import com.belvoria.view.edittext.CustomEditText;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 功能：云空间开通
 */
@ContentView(R.layout.main_host_open_activity)
public class MainHostOpenActivity extends BaseActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_house)
	private TextView tv_house;
	@ViewInject(R.id.et_ftpname)
	private CustomEditText et_ftpname;
	@ViewInject(R.id.et_ftppwd)
	private CustomEditText et_ftppwd;
	private String id;
	private String name;
	private String price;
	/**
	 * Purchase data from the callback, stored for the period picker; index 1 holds "%"-separated
	 * multipliers, one for each year count after the first. It stays null until the callback runs.
	 */
	private String[] array;
	private Map map;
	@ViewInject(R.id.tv_years)
	private TextView tv_years;
	@ViewInject(R.id.top_right)
	private TextView top_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		setView();
	}

	private void setView() {
		top_center.setText("云空间开通");
		top_right
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_share_white, 0);
		Intent intent = getIntent();
		if (intent.hasExtra("map")) {
			map = (Map) intent.getSerializableExtra("map");
			id = (String) map.get("id");
			name = (String) map.get("name");
			price = (String) map.get("price");
		}
		// The password field shows fixed text and is disabled, and the order sends reFtppassword
		// and YUNpassword empty.
		et_ftppwd.setText("系统自动生成");
		et_ftppwd.setEabled(false);
		tv_name.setText(name);
		tv_money.setText("价格：" + price + "元/年");
		OpenProductUtil.getProductBuyData(context, id, ProductType.YHOST,
				tv_house, new IAsynTask() {

					@Override
					public void updateUI(Serializable runData) {
						array = (String[]) runData;
					}

					@Override
					public Serializable run() {
						return null;
					}
				});
	}

	@OnClick({ R.id.top_right, R.id.tv_pay, R.id.tv_years })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_years:
			// 展示年限（产品数据到了才有）
			if (array == null || 1 >= array.length) {
				break;
			}
			String s = array[1];
			String[] years = s.split("%");
			// There is one more label than there are entries because the first year uses the base
			// price: array[1] "2%3" gives the labels 1年, 2年 and 3年.
			String[] years2 = new String[years.length + 1];
			for (int i = 0; i < years2.length; i++) {
				years2[i] = (i + 1) + "年";
			}
			new DropPopupWindow(context,
					(TextView) v, years2, v, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (1 >= array.length) {
								return;
							}
							// The tapped row's tag is its position in years2, with 0 meaning one
							// year.
							int po = Integer.parseInt(v.getTag() + "");
							if (po == 0) {
								price = (String) map.get("price");
								tv_money.setText("价格："
										+ map.get("price") + "元");
							} else {
								String[] years3 = array[1].split("%");
								LogUtils.e(array[1] + "    " + v.getTag() + "  "
										+ years3[po - 1]);
								DecimalFormat df = new DecimalFormat("0.00");
								// Total = base price × multiplier, formatted to two decimals: with
								// base "100", tag 2 reads years3[1] = "3", giving price "300.00".
								price = df.format(Double.parseDouble((String) map.get(
										"price"))
										* Double.parseDouble(years3[po - 1]));
								tv_money.setText("价格：" + price + "元");
							}
						}
					});
			break;
		case R.id.top_right:
			Util.showIntent(context, MineShareActivity.class, new String[] {
					"map", }, new Serializable[] { (Serializable) map });
			break;
		case R.id.tv_pay:
			// 支付
			if (!StringUtil.isLogin()) {
				new CustomDialog("你还没登录哦~", context, "取消", "登录", null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Util.showIntent(context, MineLoginActivity.class);
							}
						}).show();
				// Checks stop at the first failure, in this order: login, FTP name, room, years;
				// each one shows a message and returns.
				return;
			}
			String s1 = et_ftpname.getText().toString();
			if (s1.equals("")) {
				Util.show("请输入FTP用户名！");
				return;
			}
			String s2 = tv_house.getText().toString();
			if (s2.equals("")) {
				Util.show("请选择机房！");
				return;
			}
			String s3 = tv_years.getText().toString();
			int year = Util.getYearFromString(s3);
			if (year <= 0) {
				Util.show("请选择年限！");
				return;
			}
			// Final so the anonymous task below can read it.
			final StringBuffer param = new StringBuffer();
			try {
				// Only the FTP name is URL-encoded, as GBK; if encoding fails the Ftpname field is
				// left out and the rest of the request is still built.
				param.append("Ftpname=" + URLEncoder.encode(et_ftpname.getText().toString(), "GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			param.append("&ServerlistID="
					+ tv_house.getText().toString().split("-")[0]);
			param.append("&dsSqlpdlistID=");
			param.append("&id=" + id);
			// price is the total for the picked period, as the year picker stored it.
			param.append("&moneynow=" + Double.parseDouble(price));
			param.append("&reFtppassword=");
			param.append("&tiaokuan=y");
			param.append("&year=" + year);
			param.append("&f=android");
			param.append("&fromtype=android");
			param.append("&YUNpassword=");
			// run returns the page text from readHTML, and updateUI extracts a hint from it with
			// WebUtil.openHint and shows it in the money dialog.
			Util.asynTask(context, "正在处理中...", new IAsynTask() {
				@Override
				public void updateUI(Serializable runData) {
					String html = (String) runData;
					String msg = WebUtil.openHint(html);
					WebUtil.showMoneyDialog(context, msg);
				}

				@Override
				public Serializable run() {
					BuyProductUtil p=new BuyProductUtil();
					return p.readHTML(param, ProductType.HOST);
				}
			});
			break;
		}
	}
}
