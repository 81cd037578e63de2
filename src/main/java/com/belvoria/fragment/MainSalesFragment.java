/*
 * Shows a sales list that is requested again on each view creation, using the same flow as the
 * news page with a different request argument and adapter. The data list is created in onCreate
 * and outlives the views. getScalList shows a loading empty view, refills the list from a
 * comma-terminated response, and ends with a no-data message.
 */
package com.belvoria.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.adapter.MainSalesAdapter;
import com.belvoria.model.SalesInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.JsonUtil;
import com.belvoria.view.floatup.FloatUpView;

import java.util.ArrayList;
import java.util.List;

public class MainSalesFragment extends BaseFragment {
	@ViewInject(R.id.lv_main_sales)
	private ListView lv_main_sales;
	private MainSalesAdapter adapter;
	@ViewInject(R.id.floatUpView)
	private FloatUpView floatUpView;
	/**
	 * Raw list created in onCreate and shared with each new MainSalesAdapter; after a load it
	 * holds SalesInfo items.
	 */
	private List list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ArrayList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_sales_fragment, container,
				false);
		ViewUtils.inject(this, v);
		adapter = new MainSalesAdapter(context, list);
		lv_main_sales.setAdapter(adapter);
		floatUpView.setListView(lv_main_sales);
		getScalList();
		return v;
	}

	/**
	 * Public, so it can be called again to reload; each call shows the loading view and sends a
	 * new request.
	 */
	public void getScalList() {
		AnimeUtil.setAnimationEmptyView(context, lv_main_sales, true);
		WebMethod.getInstance().Get_sales("153", new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				System.out.println("*****************" + result);
				if (result != null && !TextUtils.isEmpty(result.toString())) {
					String str = result.toString();
					// Only a response ending in a comma is parsed. The comma is dropped and the
					// text is wrapped in brackets to form a JSON array, so {"x":1}, becomes
					// [{"x":1}]. Any other response keeps the current items.
					if (str.endsWith(",")) {
						str = str.substring(0, str.length() - 1);
						str = "[" + str + "]";
						List<SalesInfo> mlist = JsonUtil.getPersons(str,
								new TypeToken<List<SalesInfo>>() {
								});
						// The list is cleared and refilled in place, so the adapter constructed
						// over it sees the new items after notifyDataSetChanged.
						list.clear();
						list.addAll(mlist);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void requestEnd() {
				super.requestEnd();
				AnimeUtil.setNoDataEmptyView("列表为空...", 0, context,
						lv_main_sales, true, null);
			}
		});
	}
}
