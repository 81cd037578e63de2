/*
 * Fetches the user's login records with the arguments "1" and "100" and groups them by the year
 * and month of their login time into ExpandableData groups. The groups are shown in an
 * ExpandableListView with every group expanded. grouplList is filled by the success callback and
 * then handed to a newly built adapter. requestEnd replaces the loading empty view with a
 * no-messages view.
 */
package com.belvoria.activity.set;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.adapter.MineFinanceExpandableAdapter;
import com.belvoria.model.ExpandableData;
import com.belvoria.model.HistroyInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.JsonUtil;
import com.belvoria.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史登录信息
 */
@ContentView(R.layout.mine_finance_activity)
public class SetHistroyActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.elv_mine_finance)
	private ExpandableListView elv;
	/**
	 * Groups accumulate here and are never cleared in this class, so each success call adds to the
	 * groups already built.
	 */
	List<ExpandableData> grouplList = new ArrayList<ExpandableData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(context);
		setView();
		AnimeUtil.setAnimationEmptyView(context, elv, true);
		getHistroy();
	}

	private void setView() {
		top_center.setText("历史登录记录");
	}

	private void getHistroy() {
		WebMethod.getInstance().Get_User_Login_List("1", "100", new WebRequestCallBack(){
			@Override
			public void success(Object result) {
				super.success(result);
				// The reply is wrapped, and the record array is read from its "root" entry.
				String root = JsonUtil.getNewApiRootJson(result.toString()).get("root");
				List<HistroyInfo> mlist = JsonUtil.getPersons(root, new TypeToken<List<HistroyInfo>>(){});
				// A null or empty list skips grouping, but an adapter is still set over whatever
				// grouplList holds.
				if (mlist != null && mlist.size() > 0) {

					for (HistroyInfo info : mlist) {
						// The first record always opens a new group named by its month.
						if (grouplList.size() == 0) {
							List<HistroyInfo> childlList = new ArrayList<HistroyInfo>();
							childlList.add(info);
							ExpandableData data = new ExpandableData();
							data.setGroupName(timeToName(info.getLogintime()));
							data.setList(childlList);
							grouplList.add(data);
						} else {
							int size = grouplList.size();
							// Linear search over the groups. size is captured before the loop, so
							// a group appended at the last index is not visited again in the same
							// pass.
							for (int i = 0; i < size; i++) {
								ExpandableData data = grouplList.get(i);
								System.out.println(info.getLogintime());
								System.out.println(data.getGroupName());
								// Both sides come from timeToName with the same format, so
								// contains acts as a same-year-and-month test.
								if (timeToName(info.getLogintime()).contains(data.getGroupName())) {
									List list = data.getList();
									list.add(info);
									break;
								} else {
									// A new group is made only after the last group fails to
									// match. Groups therefore appear in the order their months
									// first occur in the reply.
									if (i == size - 1) {
										List<HistroyInfo> childlList = new ArrayList<HistroyInfo>();
										childlList.add(info);
										ExpandableData data2 = new ExpandableData();
										data2.setGroupName(timeToName(info
												.getLogintime()));
										data2.setList(childlList);
										grouplList.add(data2);
									}
								}
							}
						}
					}
				}
				MineFinanceExpandableAdapter adapter = new MineFinanceExpandableAdapter(
						context, grouplList, 1);
				elv.setAdapter(adapter);
				// Every group is expanded so all records show without tapping.
				for (int j = 0; j < grouplList.size(); j++) {
					elv.expandGroup(j);
				}
			}

			@Override
			public void requestEnd() {
				super.requestEnd();
				AnimeUtil.setNoDataEmptyView("暂无消息...", 0, context,
						elv, true, null);
			}
		});
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a year-month label, which serves as both the
	 * group title and the grouping key.
	 */
	private String timeToName(String date) {
		return Util.formatDateTime(
				"yyyy-MM-dd HH:mm:ss", "yyyy年MM月", date);
	}

}
