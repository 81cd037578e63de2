/*
 * Shows one mail product passed in as a serialized map, lets the user pick a term in years, and
 * submits a purchase order for a domain. setView reads id, name and price from the intent's map.
 * It also asks OpenProductUtil to fill tv_house and to return a String array, which is kept in
 * array. The years popup uses the '%'-separated multipliers in array[1] to rewrite price, and the
 * pay branch later sends that price as moneynow. Sharing forwards the same map unchanged.
 */
package com.belvoria.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 邮箱开通界面
 */
@ContentView(R.layout.main_mail_open_activity)
public class MainMailOpenActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.top_right)
	private TextView top_right;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.et_sum)
	private CustomEditText et_sum;
	@ViewInject(R.id.tv_years)
	private TextView tv_years;
	@ViewInject(R.id.tv_house)
	private TextView tv_house;
	@ViewInject(R.id.et_domain)
	private CustomEditText et_domain;

	/**
	 * Taken from the intent map; price starts as the base price and is replaced by the multiplied
	 * price when a longer term is chosen.
	 */
	private String id, name, price;
	private Map map;
	/**
	 * Filled by the product-data callback; index 1 holds the '%'-separated price multipliers, and
	 * the field stays null until that callback has run.
	 */
	private String[] array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
	}

	private void setView() {
		top_center.setText("企业邮箱开通");
		top_right.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_share_white, 0);

		Intent intent = getIntent();
		if (intent.hasExtra("map")) {
			map = (Map) intent.getSerializableExtra("map");
			id = (String) map.get("id");
			name = (String) map.get("name");
			price = (String) map.get("price");
		}

		tv_name.setText(name);
		tv_money.setText(price + "元/年");
		OpenProductUtil.getProductBuyData(context, id, ProductType.EMAIL,
				tv_house, new IAsynTask() {

					@Override
					public Serializable run() {
						return null;
					}

					@Override
					public void updateUI(Serializable runData) {
						// run returns nothing here; updateUI is where the array handed back by the
						// helper is stored.
						array = (String[]) runData;
					}
				});
	}

	@OnClick({ R.id.tv_years, R.id.tv_pay, R.id.top_right })
	public void click(final View v) {
		switch (v.getId()) {
		case R.id.tv_years:
			// 产品数据到了才有年限
			if (array == null || 1 >= array.length) {
				break;
			}
			// One popup row per multiplier plus one for the base year: with array[1] equal to
			// "1.9%2.8", bl has two entries and the rows are 1年, 2年 and 3年.
			String[] bl = array[1].split("%");
			String[] arrayYear = new String[bl.length + 1];
			for (int i = 0; i < arrayYear.length; i++) {
				arrayYear[i] = (i + 1) + "年";
			}
			new DropPopupWindow(context, (TextView) v, arrayYear, v,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (1 < array.length) {
								// The clicked row's tag is parsed as its index; row 0 restores the
								// base price from the map, and row k uses the multiplier at k-1.
								int position = Integer.parseInt(v.getTag() + "");
								if (position == 0) {
									price = (String) map.get("price");
									tv_money.setText("价格："
											+ map.get("price") + "元");
								} else {
									// Shift past the base-year row: picking 3年 gives tag 2,
									// position 1 and multiplier 2.8, so a base price of 100
									// becomes 280.00 after two-decimal formatting.
									position--;
									String string = array[1];
									String[] temp = string.split("%");
									LogUtils.e(array[1] + "    " + v.getTag()
											+ "  " + temp[position]);
									double p = Double
											.parseDouble((String) map
													.get("price"));
									double rate = Double
											.parseDouble(temp[position]);
									DecimalFormat df = new DecimalFormat("0.00");
									price = df.format(p * rate);
									tv_money.setText("价格：" + price + "元");
								}
							}
						}
					});
			break;
		case R.id.tv_pay:
			if (!StringUtil.isLogin()) {

				new CustomDialog("你还没登录哦~", context, "取消", "登录", null,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Util.showIntent(context,
										MineLoginActivity.class);
							}
						}).show();
				return;
			}

			String years = tv_years.getText().toString();
			// The term is read back from the displayed text rather than the popup index, so zero
			// or less means no row has been picked yet.
			int year = Util.getYearFromString(years);
			if (year <= 0) {
				Util.show("请选择年限！");
				break;
			}
			String domain = et_domain.getString();
			if (Util.isNull(domain)) {
				Util.show("请输入域名！");
				break;
			}

			final StringBuffer param = new StringBuffer();
			param.append("ServerlistID="
					+ tv_house.getText().toString().split("-")[0]);
			param.append("&id=" + id);
			// Parsing drops trailing zeros of the formatted price, so 280.00 is sent as 280.0.
			param.append("&moneynow=" + Double.parseDouble(price));
			param.append("&year=" + year);
			try {
				// If encoding throws, Email_Domain is left out and the request is still sent.
				param.append("&Email_Domain=" + URLEncoder.encode(domain, "GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			param.append("&f=android");

			// run places the order through BuyProductUtil; updateUI turns its string result into a
			// hint and shows it in the money dialog.
			Util.asynTask(context, "正在处理中...", new IAsynTask() {

				@Override
				public Serializable run() {
					BuyProductUtil buyProductUtil = new BuyProductUtil();
					return buyProductUtil.readHTML(param,
							ProductType.EMAIL);
				}

				@Override
				public void updateUI(Serializable runData) {
					String state = (String) runData;
					String openHint = WebUtil.openHint(state);
					WebUtil.showMoneyDialog(context, openHint);
				}
			});
			break;
		case R.id.top_right:
			Util.showIntent(context, MineShareActivity.class,
					new String[] { "map" },
					new Serializable[] { (Serializable) map });
			break;

		default:
			break;
		}
	}

}
