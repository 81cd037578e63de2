/*
 * Lists enterprise mail products: onCreate creates the list shared by the adapter and DataUtil,
 * requests EMAIL data into it, and sets the empty-view message when loading ends. The adapter is
 * given MainMailOpenActivity for its rows.
 */
package com.belvoria.activity.main;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.adapter.MainListDataAdapter;
import com.belvoria.net.DataUtil;
import com.belvoria.old.ProductType;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.FloatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：企业邮箱
 */
@ContentView(R.layout.main_mail_activity)
public class MainMailActivity extends BaseActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.lv_main_mail)
	private ListView listview;
	private List list;
	private MainListDataAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// Can run before the list exists because it only touches views: the title, the FloatUtil
		// click setup on the list and its animated empty view.
		setView();
		list = new ArrayList();
		adapter = new MainListDataAdapter(context, list,
				MainMailOpenActivity.class);
		AnimeUtil.setAnimationAdapter(adapter, listview,
				AnimeUtil.AnimationAdapterType.RightIn);
		DataUtil.getInstance().getData(ProductType.EMAIL, adapter, list,
				new DataUtil.DataUtilEnd() {

					@Override
					public void end() {
						// Set in the end callback so the empty message is applied only after the
						// request has finished.
						AnimeUtil.setNoDataEmptyView("列表为空...", 0, context,
								listview, true, null);
					}
				});

	}

	private void setView() {
		top_center.setText("企业邮箱");
		FloatUtil.setFloatClick(context, listview);
		AnimeUtil.setAnimationEmptyView(context, listview, true);
	}
}
