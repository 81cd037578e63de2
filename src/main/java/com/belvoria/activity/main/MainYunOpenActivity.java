/*
 * Shows the order form for one cloud-server product passed in as a "map" extra, lets the user pick
 * a term in years, and submits a purchase. setView reads id, name and price from the map and
 * starts OpenProductUtil.getProductBuyData with tv_house, keeping the data it returns in array.
 * click handles sharing, the year picker and payment. The year picker rewrites price from the base
 * price and a multiplier from array[1], and the pay branch sends that price with the password,
 * room and year. price therefore holds the base price until a year other than the first is picked.
 */
package com.belvoria.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

@ContentView(R.layout.main_yun_open_activity)
public class MainYunOpenActivity extends BaseActivity {

	@ViewInject(R.id.top_center) private TextView top_center;
	@ViewInject(R.id.tv_name) private TextView tv_name;
	@ViewInject(R.id.tv_money) private TextView tv_money;
	@ViewInject(R.id.et_ftppwd) private CustomEditText et_ftppwd;
	@ViewInject(R.id.tv_years) private TextView tv_years;
	@ViewInject(R.id.tv_house) private TextView tv_house;
	@ViewInject(R.id.top_right) private TextView top_right;
	
	/**
	 * The product map from the list screen; it is also forwarded as is to the share screen.
	 */
	private Map map;
	private String id,name,price;
	/**
	 * Stays null until the buy data arrives; only array[1] is read, as a "%"-separated list of
	 * price multipliers.
	 */
	private String[] array;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(MainYunOpenActivity.this);
		setView();
	}

	private void setView() {
		top_center.setText("云服务器开通");
		top_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_white, 0);
		et_ftppwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		Intent intent = getIntent();
		if(intent.hasExtra("map")){
			map = (Map) intent.getSerializableExtra("map");
			id = (String) map.get("id");
			name = (String) map.get("name");
			price = (String) map.get("price");
		}
		tv_name.setText(name);
		tv_money.setText("价格："+price+"元");
		
		OpenProductUtil.getProductBuyData(context, id, ProductType.YSERVER, tv_house, new IAsynTask() {
			
			@Override
			public void updateUI(Serializable runData) {
				// The data delivered here is kept for the year picker; run itself returns null.
				array=(String[]) runData;
			}
			
			@Override
			public Serializable run() {
				return null;
			}
		});
		
	}

	@OnClick({R.id.tv_pay,R.id.tv_years,R.id.top_right})
	public void click(View v){
		switch (v.getId()) {
		case R.id.top_right:
			Util.showIntent(context, MineShareActivity.class, new String[]{"map"}, new Serializable[]{(Serializable) map});
			break;
		case R.id.tv_years:
			// 产品数据到了才有年限
			if (array == null || 1 >= array.length) {
				break;
			}
			String[] bl = array[1].split("%");
			// One more option than multipliers: the first year uses the base price and option n+1
			// uses multiplier n, so "1.9%2.7" gives 1年, 2年 and 3年.
			String[] years = new String[bl.length+1];
			for (int i = 0; i < years.length; i++) {
				years[i] = (i+1)+"年";
			}
			new DropPopupWindow(context, (TextView) v, years, v, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						if (1 < array.length) {
							// The tag of the clicked row is its position in years.
							int index = Integer.parseInt(v.getTag() + "");
							if (index == 0) {
								price = (String) map.get("price");
								tv_money.setText("价格：" + map.get("price") + "元");
							} else {
								index--;
								String[] priceI = array[1].split("%");
								LogUtils.e(array[1] + "    " + v.getTag() + "  "
										+ priceI[index]);
								// For example a base price of "100" and a multiplier of "1.9" give
								// "190.00", which becomes price and is what the pay branch sends.
								DecimalFormat df = new DecimalFormat("0.00");
								price = df.format(Double.parseDouble((String) map
										.get("price"))
										* Double.parseDouble(priceI[index]));
								tv_money.setText("价格：" + price + "元");

							}
						}
						
					}
				});
			
			
			break;
		case R.id.tv_pay:
			
			
			// Checks run in order, login, password, room, year, and each failure returns before
			// any request is made.
			if(!StringUtil.isLogin()){
				new CustomDialog("你还没登录哦~", context, "取消", "登录", null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Util.showIntent(context, MineLoginActivity.class);
					}
				}).show();
				return;
			}
			
			if(et_ftppwd.getText().toString().equals("")){
				Util.show("请输入远程密码！");
				return;
			}
			
			if(tv_house.getText().toString().equals("")){
				Util.show("请选择机房！");
				return;
			}
			
			String string = tv_years.getText().toString();
			int year = Util.getYearFromString(string);
			// The year is read back from the tv_years text; zero or less means no year was picked
			// yet.
			if(year<=0){
				Util.show("请选择年限！");
				return;
			}
			
			final StringBuffer param = new StringBuffer();
			String pwd = et_ftppwd.getText().toString().trim();
			try {
				// Only the password and the openX text are URL-encoded as GBK; the other values
				// are appended unencoded.
				param.append("YUNpassword="+URLEncoder.encode(pwd, "GBK"));
				// The room id is the tv_house text before its first "-".
				param.append("&ServerlistID="+tv_house.getText().toString().split("-")[0]);
				param.append("&id="+id);
				// price is parsed and appended as a double, so "190.00" is sent as 190.0.
				param.append("&moneynow="+Double.parseDouble(price.trim()));
				param.append("&year="+year);
				param.append("&openX="+URLEncoder.encode("实时开通云服务器", "GBK"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Appended outside the try, so it is added even if encoding throws.
			param.append("&f=android");
				Util.asynTask(context, "正在处理中...", new IAsynTask() {
					
					@Override
					public void updateUI(Serializable runData) {
						String result = (String) runData;
						// The server's reply is turned into a hint by WebUtil.openHint and shown
						// in a dialog.
						String hint = WebUtil.openHint(result);
						WebUtil.showMoneyDialog(context, hint);
						
					}
					
					@Override
					public Serializable run() {
						BuyProductUtil util = new BuyProductUtil();
						return util.readHTML(param,ProductType.YSERVER);
					}
				});
			
			break;
		
		}
		
	}

}
