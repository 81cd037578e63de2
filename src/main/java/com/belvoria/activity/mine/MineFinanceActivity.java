/*
 * Loads the user's money records and shows them in an expandable list grouped by month. getFinance
 * requests records with the arguments "1" and "50". On success, each FinanceInfo goes into the
 * ExpandableData group whose name matches its attime month label, and a new group is added
 * whenever no existing group matches. The adapter is then built on grouplList and every group is
 * expanded. timeToName produces the label shared by all records of one month.
 */
package com.belvoria.activity.mine;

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
import com.belvoria.model.FinanceInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.JsonUtil;
import com.belvoria.utils.Util;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.mine_finance_activity)
public class MineFinanceActivity extends BaseActivity {
	@ViewInject(R.id.elv_mine_finance)
	private ExpandableListView elv;
	@ViewInject(R.id.top_center)
	private TextView top_center;
	/**
	 * Month groups in order of first appearance, each holding its records in response order;
	 * filled only by the success callback.
	 */
	List<ExpandableData> grouplList = new ArrayList<ExpandableData>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
		AnimeUtil.setAnimationEmptyView(context, elv, true);
		getFinance();
	}

	private void setView() {
		top_center.setText("财务记录");
	}

	/** 获取资金信息 */
	private void getFinance() {
		WebMethod.getInstance().Get_User_Money_List("1", "50",
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						String root = JsonUtil.getNewApiRootJson(
								result.toString()).get("root");
						List<FinanceInfo> mlist = JsonUtil.getPersons(root,
								new TypeToken<List<FinanceInfo>>() {
								});
						if (mlist != null && mlist.size() > 0) {
							for (FinanceInfo info : mlist) {
								// The first record always opens a group, since there is nothing to
								// scan yet.
								if (grouplList.size() == 0) {
									List<FinanceInfo> childlList = new ArrayList<FinanceInfo>();
									childlList.add(info);
									ExpandableData data = new ExpandableData();
									String monthTimeStr = timeToName(info
											.getAttime());
									data.setGroupName(monthTimeStr);
									data.setList(childlList);
									grouplList.add(data);
								} else {
									// size is read before scanning, so a group added for this
									// record is not scanned again in the same pass.
									int size = grouplList.size();
									for (int i = 0; i < size; i++) {
										ExpandableData data = grouplList.get(i);
										System.out.println(info.getAttime());
										System.out.println(data.getGroupName());
										String time = timeToName(info
												.getAttime());
										// Groups are matched by substring of the month label. For
										// example, with groups for two months, a record from the
										// second month skips the first group, joins the second and
										// breaks out. A record from a third month reaches the last
										// index unmatched and starts a new group.
										if (time
												.contains(data.getGroupName())) {
											List list = data.getList();
											list.add(info);
											break;
										} else {
											if (i == size - 1) {
												List<FinanceInfo> childlList = new ArrayList<FinanceInfo>();
												childlList.add(info);
												ExpandableData data2 = new ExpandableData();
												String monthTimeStr = timeToName(info
														.getAttime());
												data2.setGroupName(monthTimeStr);
												data2.setList(childlList);
												grouplList.add(data2);
											}
										}
									}
								}
							}
						}
						MineFinanceExpandableAdapter adapter = new MineFinanceExpandableAdapter(
								context, grouplList, 0);
						elv.setAdapter(adapter);
						// Every group is opened so all records show without tapping headers.
						for (int j = 0; j < grouplList.size(); j++) {
							elv.expandGroup(j);
						}
					}

					public void requestEnd() {
						super.requestEnd();
						AnimeUtil.setNoDataEmptyView("暂无消息...", 0, context, elv,
								true, null);
					}
				});
	}

	/**
	 * 截取 时间字符串
	 * 
	 * @param date
	 * @return
	 */
	private String timeToName(String date) {
		// Reformats a yyyy-MM-dd HH:mm:ss string into a yyyy年MM月 label, so all times within one
		// month give the same group name.
		return Util.formatDateTime("yyyy-MM-dd HH:mm:ss",
				"yyyy年MM月", date);
	}
}
