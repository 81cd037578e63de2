/*
 * Shows a domain's DNS records in an expandable list. onCreate injects the views, sets the title,
 * then reads the ManageInfo extra and requests that entry's records through Dns_User_List. The
 * callback parses the JSON "root" list into DnsUserInfo objects and hands them to buildData, which
 * groups them and installs the adapter. Until records arrive, AnimeUtil sets an empty view on the
 * list.
 */
package com.belvoria.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.adapter.Expandable_Adapter;
import com.belvoria.model.DnsUserInfo;
import com.belvoria.model.ManageInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.mine_parse_activity)
public class MineParseActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.elv)
	private ExpandableListView elv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
		getIntentData();
		
		AnimeUtil.setAnimationEmptyView(context, elv, true);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Without an "info" extra no request is made and the list stays empty.
		if (intent.hasExtra("info")) {
			final ManageInfo info = (ManageInfo) intent
					.getSerializableExtra("info");

			Dns_User_List(info);
		}
	}

	private void setView() {
		top_center.setText("解析管理");
	}

	/**
	 * The groups are fixed in the order A, MX, CNAME, so group indexes 0, 1 and 2 always mean
	 * those types even when a group is empty. Records of any other type, such as TXT, are dropped.
	 */
	private void buildData(ManageInfo dinfo , List list) {
		List<List> grouplList = new ArrayList<List>();
		List<DnsUserInfo> childlList1 = new ArrayList<DnsUserInfo>();
		List<DnsUserInfo> childlList2 = new ArrayList<DnsUserInfo>();
		List<DnsUserInfo> childlList3 = new ArrayList<DnsUserInfo>();
		for (int i = 0; i < list.size(); i++) {
			DnsUserInfo info = (DnsUserInfo) list.get(i);
			if (info.getRRType().equalsIgnoreCase("A")) {
				childlList1.add(info);
			} else if (info.getRRType().equalsIgnoreCase("MX")) {
				childlList2.add(info);
			} else if (info.getRRType().equalsIgnoreCase("CNAME")) {
				childlList3.add(info);
			}
		}
		grouplList.add(childlList1);
		grouplList.add(childlList2);
		grouplList.add(childlList3);
		
		// The title uses the domain of the ManageInfo passed in, not anything from the response.
		tv_title.setText(dinfo.getDomain()+"的解析记录");
		
		Expandable_Adapter adapter = new Expandable_Adapter(this, grouplList);
		elv.setAdapter(adapter);
		// 默认展开
		for (int j = 0; j < grouplList.size(); j++) {
			elv.expandGroup(j); // 展开所有一级
		}

	}

	/**
	 * info is final because the callback captures it and passes it on to buildData for the title.
	 */
	private void Dns_User_List(final ManageInfo info) {
		WebMethod.getInstance().Dns_User_List(info.getId(),
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						System.out.println(result.toString());
						// The reply is read as JSON whose "root" entry holds the record array.
						// getPersons turns it into a DnsUserInfo list using the TypeToken's
						// generic type.
						String root = JsonUtil.getNewApiRootJson(
								result.toString()).get("root");
						final List<DnsUserInfo> mlist = JsonUtil.getPersons(
								root, new TypeToken<List<DnsUserInfo>>() {
								});
						// 没有记录时也显示空的分组
						if (mlist != null) {
							buildData(info ,mlist);
						}
					}
				});
	}

}
