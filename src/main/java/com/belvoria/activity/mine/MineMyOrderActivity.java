/*
 * Shows the "我的订单" screen: it injects its views, sets the title and attaches the FloatUpView to
 * the order ListView.
 */
package com.belvoria.activity.mine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.view.floatup.FloatUpView;

@ContentView(R.layout.mine_myorder_activity)
public class MineMyOrderActivity extends BaseActivity {
	@ViewInject(R.id.lv_mine_order)
	private ListView listview;
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.floatUpView)
	private FloatUpView floatUpView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
		// Runs after ViewUtils.inject, since both fields are only filled by that call.
		floatUpView.setListView(listview);
	}
	
	private void setView(){
		top_center.setText("我的订单");
	}
}
