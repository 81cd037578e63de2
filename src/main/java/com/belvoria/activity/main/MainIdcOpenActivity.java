/*
 * Shows one rental or hosting product passed in as a serializable map, with share and
 * period-picker actions. setView reads id, name and price from the map and asks OpenProductUtil
 * for VPS purchase data to fill the room field, passing no callback. The period picker takes its
 * labels from the fixed years resource rather than product data and passes no click listener. The
 * share button forwards the map to MineShareActivity.
 */
package com.belvoria.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.activity.mine.MineShareActivity;
import com.belvoria.net.OpenProductUtil;
import com.belvoria.old.ProductType;
import com.belvoria.utils.Util;
import com.belvoria.view.customspinner.DropPopupWindow;

import java.io.Serializable;
import java.util.Map;

/**
 * 功能：托管
 */
@ContentView(R.layout.main_yun_open_activity)
public class MainIdcOpenActivity extends BaseActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_house)
	private TextView tv_house;
	private String id;
	private String name;
	private String price;
	private Map map;
	@ViewInject(R.id.top_right)
	private TextView top_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		setView();
	}

	private void setView() {
		top_center.setText("租用托管开通");
		top_right
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_share_white, 0);
		Intent intent = getIntent();
		// Without the extra, id, name and price remain null and are passed on unchanged.
		if (intent.hasExtra("map")) {
			map = (Map) intent.getSerializableExtra("map");
			id = (String) map.get("id");
			name = (String) map.get("name");
			price = (String) map.get("price");
		}
		tv_name.setText(name);
		tv_money.setText("价格：" + price + "元/年");
		OpenProductUtil.getProductBuyData(context, id, ProductType.VPS,
				tv_house, null);
	}

	/**
	 * Only the share and period views are bound here; no order is submitted from this screen.
	 */
	@OnClick({ R.id.top_right, R.id.tv_years })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_years:
			// 展示年限
			new DropPopupWindow(context,
					(TextView) v, getResources().getStringArray(R.array.years),
					v, null);
			break;
		case R.id.top_right:
			Util.showIntent(context, MineShareActivity.class, new String[] {
					"map", }, new Serializable[] { (Serializable) map });
			break;
		}
	}
}
