/*
 * Lists the user's services of one kind, picked by the int extra "type", and lets them be filtered
 * by search text. initThisView is run by MineBaseActivity.onCreate. It wires the injected views
 * into the base fields, builds a ManageAdapter over the base list and sets the title and hint for
 * the type. onDataSuccess parses the server rows into that list, and onSelect supplies the
 * matching rule that searchclick uses.
 */
package com.belvoria.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.adapter.ManageAdapter;
import com.belvoria.model.ManageInfo;
import com.belvoria.utils.JsonUtil;
import com.belvoria.view.floatup.FloatUpView;

import java.util.List;

/**
 * 管理
 * 
 */
@ContentView(R.layout.mine_manage_activity)
public class MineManageActivity extends MineBaseActivity {
	@ViewInject(R.id.iv_search2)
	private ImageView iv_search2;
	@ViewInject(R.id.iv_center)
	private ImageView iv_center;
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.tv_manage_1)
	private TextView tv_manage_1;
	@ViewInject(R.id.tv_manage_2)
	private TextView tv_manage_2;
	@ViewInject(R.id.tv_manage_3)
	private TextView tv_manage_3;
	@ViewInject(R.id.tv_manage_4)
	private TextView tv_manage_4;
	@ViewInject(R.id.tv_manage_5)
	private TextView tv_manage_5;
	@ViewInject(R.id.floatUpView)
	private FloatUpView floatUpView;
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.et_search2)
	private EditText et_search2;

	protected void onCreate(Bundle savedInstanceState) {
		// Injection must come before super.onCreate, because the base onCreate calls initThisView,
		// which copies these injected views into listView, et_search, fv and iv_cen and then uses
		// them.
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
	}

	public void initThisView() {
		super.initThisView();
		Intent intent = getIntent();
		// Without the extra, type stays at its default of 0, which selects the first case below.
		if (intent.hasExtra("type"))
			type = intent.getIntExtra("type", 0);
		listView = listview;
		et_search = et_search2;
		fv = floatUpView;
		iv_cen = iv_center;
		// The adapter gets the same list instance the base class refills, so its
		// notifyDataSetChanged calls update this view.
		adapter = new ManageAdapter(context, list, type);
		// Values outside 0 to 5 leave the layout's title and hint unchanged. Case 0 hides
		// tv_manage_2 and case 1 relabels it; other cases keep the layout text.
		switch (type) {
		case 0:
			top_center.setText("域名管理");
			et_search2.setHint("请输入已有域名");
			tv_manage_2.setVisibility(View.GONE);
			break;
		case 1:
			top_center.setText("云空间管理");
			et_search2.setHint("请输入已有云空间");
			tv_manage_2.setText("FTP账号");
			break;
		case 2:
			top_center.setText("云服务器管理");
			et_search2.setHint("请输入已有云服务器");
			break;
		case 3:
			top_center.setText("VPS管理");
			et_search2.setHint("请输入已有VPS主机");
			break;
		case 4:
			top_center.setText("租用托管管理");
			et_search2.setHint("请输入已有租用托管服务器");
			break;
		case 5:
			top_center.setText("企业邮箱管理");
			et_search2.setHint("请输入已有邮箱");
			break;
		}
	}

	@OnClick({ R.id.iv_search2 })
	public void click(View v) {
		searchclick(v);
	}

	/** 获取列表信息 */
	@Override
	public void onDataSuccess(String root) {
		super.onDataSuccess(root);
		List<ManageInfo> mlist = JsonUtil.getPersons(root,
				new TypeToken<List<ManageInfo>>() {
				});
		// Rows are appended here; the base class then copies list into listAll.
		list.addAll(mlist);
	}

	/** 选择修改筛选方法 */
	@Override
	public void onSelect(List list, String str) {
		super.onSelect(list, str);
		// str arrives trimmed and lower-cased from searchclick, so each field is lower-cased and
		// matched as a substring. For example, "ab" matches a Vpsname of "TestAB". A row is added
		// only once, however many fields match.
		for (int i = 0; i < list.size(); i++) {
			ManageInfo info = (ManageInfo) list.get(i);
			// 都成小写对比
			if (info.getVPStype().toLowerCase().contains(str)
					|| info.getDomain().toLowerCase().contains(str)
					|| info.getDomaintype().toLowerCase().contains(str)
					|| info.getHosttype().toLowerCase().contains(str)
					|| info.getFtpname().toLowerCase().contains(str)
					|| info.getIDCtype().toLowerCase().contains(str)
					|| info.getEmailtype().toLowerCase().contains(str)
					|| info.getVpsname().toLowerCase().contains(str)
					|| info.getStatus().toLowerCase().contains(str)
					|| info.getId().toLowerCase().contains(str)
					|| info.getIP_Address().toLowerCase().contains(str)) {
				listSelect.add(info);
			}
		}
	}
}
