/*
 * Lists IDC rental and hosting products: DataUtil fills the adapter's list with VPS-type data, and
 * the adapter is given MainIdcOpenActivity for its rows. When loading ends, an empty-view message
 * is set on the list. setView only sets the title, two radio captions and the hidden third button.
 */
package com.belvoria.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * 功能：IDC租用托管
 */
@ContentView(R.layout.main_idc_activity)
public class MainIdcActivity extends BaseActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.lv_main_trusteeship)
	private ListView listview;
	@ViewInject(R.id.rg)
	private RadioGroup rg;
	@ViewInject(R.id.rb_rg_1)
	private RadioButton rb_rg_1;
	@ViewInject(R.id.rb_rg_2)
	private RadioButton rb_rg_2;
	@ViewInject(R.id.rb_rg_3)
	private RadioButton rb_rg_3;
	private List list;
	private MainListDataAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		setView();
		// Created before the adapter and the data request, since both share this one list object
		// that DataUtil fills.
		list = new ArrayList();
		adapter = new MainListDataAdapter(context, list,
				MainIdcOpenActivity.class);
		AnimeUtil.setAnimationAdapter(adapter, listview,
				AnimeUtil.AnimationAdapterType.RightIn);
		DataUtil.getInstance().getData(ProductType.VPS, adapter, list,
				new DataUtil.DataUtilEnd() {
					@Override
					public void end() {
						AnimeUtil.setNoDataEmptyView("列表为空...", 0, context,
								listview, true, null);
					}
				});
	}

	private void setView() {
		top_center.setText("租用.托管");
		rb_rg_1.setText("服务器租用");
		rb_rg_2.setText("服务器托管");
		// Only two categories are offered, so the third button is removed from the layout.
		rb_rg_3.setVisibility(View.GONE);
		FloatUtil.setFloatClick(context, listview);
		AnimeUtil.setAnimationEmptyView(context, listview, true);
	}
}
