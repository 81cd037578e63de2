/*
 * Loads the guide list from the server and shows it in a ListView. onCreate builds an empty
 * backing list and adapter, shows a loading empty view, then requests sales data with the argument
 * "156". The success callback parses the reply into SalesInfo items, refills the list in place and
 * notifies the adapter. requestEnd swaps the empty view for a no-data message.
 */
package com.belvoria.activity.set;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.adapter.MainNewsAdapter;
import com.belvoria.model.SalesInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手指南
 */
@ContentView(R.layout.remind_fragment)
public class SetGuideActivity extends BaseActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.listview)
	private ListView listview;
	
	private MainNewsAdapter adapter;
	/**
	 * Raw list shared by onCreate and the success callback; it is refilled in place rather than
	 * replaced, and the adapter is notified afterwards.
	 */
	private List list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(context);
		setView();
		list = new ArrayList();
		adapter = new MainNewsAdapter(context, list, 1);
		listview.setAdapter(adapter);
		AnimeUtil.setAnimationEmptyView(context, listview, true);
		getHotQuestion();
	}
	
	private void setView() {
		top_center.setText("新手指南");
	}
	
	private void getHotQuestion() {
		WebMethod.getInstance().Get_sales("156", new WebRequestCallBack(){
			@Override
			public void success(Object result) {
				super.success(result);
				System.out.println(result.toString());
				String str = result.toString();
				// A reply ending in a comma is treated as a bare run of objects: the comma is cut
				// and brackets are added, so "{a},{b}," becomes "[{a},{b}]". A reply without a
				// trailing comma is parsed as it is.
				if (str.endsWith(",")) {
					str = str.substring(0, str.length() - 1);
					str = "[" + str + "]";
				}
				List<SalesInfo> mlist = JsonUtil.getPersons(str, new TypeToken<List<SalesInfo>>(){});
				// Clearing before addAll means a repeated success replaces the entries instead of
				// doubling them.
				list.clear();
				list.addAll(mlist);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void requestEnd() {
				super.requestEnd();
				// Once the request ends, the loading empty view is replaced by the "列表为空..."
				// message.
				AnimeUtil.setNoDataEmptyView("列表为空...", 0, context, listview, true, null);
			}
		});
	}
}
