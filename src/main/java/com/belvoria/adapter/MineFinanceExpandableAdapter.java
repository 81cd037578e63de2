/*
 * Expandable list of records grouped by month, for one of two kinds chosen by type: 0 for finance
 * records, 1 for login records. Groups come from ExpandableData, and each child is an element of
 * the group's list, cast to the type's model class. Children use a different row layout per type,
 * and rows cannot be selected.
 */
package com.belvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.model.ExpandableData;
import com.belvoria.model.FinanceInfo;
import com.belvoria.model.HistroyInfo;

import java.util.List;

/**
 * 按月分组的记录：type 0 财务记录(FinanceInfo)，type 1 登录记录(HistroyInfo)
 */
public class MineFinanceExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ExpandableData> grouplList;
	/**
	 * Decides both the child layout and the model class children are cast to. All children must be
	 * FinanceInfo when it is 0, and HistroyInfo otherwise.
	 */
	private int type;

	public MineFinanceExpandableAdapter(Context context,
			List<ExpandableData> grouplList, int type) {
		this.context = context;
		this.grouplList = grouplList;
		this.type = type;
	}

	@Override
	public int getGroupCount() {
		// A null group list gives an empty view.
		return grouplList == null ? 0 : grouplList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose list is null shows no children.
		List list = grouplList.get(groupPosition).getList();
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return grouplList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return grouplList.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v,
			ViewGroup parent) {
		if (v == null) {
			// Group rows only show the month name, so no view cache is needed.
			v = LayoutInflater.from(context).inflate(R.layout.parse_group, null);
		}
		TextView tv = (TextView) v.findViewById(R.id.tv_group);
		tv.setText(grouplList.get(groupPosition).getGroupName());
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View v, ViewGroup parent) {
		ViewCache cache;
		if (v == null) {
			cache = new ViewCache();
			// Because type is fixed, a recycled child view always has the layout this branch
			// expects.
			v = LayoutInflater.from(context).inflate(
					type == 0 ? R.layout.mine_finance_list_item
							: R.layout.mine_finance_list_item2, null);
			cache.tv_title = (TextView) v.findViewById(R.id.tv_title);
			cache.tv_money = (TextView) v.findViewById(R.id.tv_money);
			cache.tv_time = (TextView) v.findViewById(R.id.tv_time);
			v.setTag(cache);
		}
		cache = (ViewCache) v.getTag();
		Object child = getChild(groupPosition, childPosition);
		if (type == 0) {
			FinanceInfo info = (FinanceInfo) child;
			cache.tv_title.setText(info.getForwhat());
			// The amount gets a yuan suffix, for example "50" becomes "50元".
			cache.tv_money.setText(info.getUsermoney() + "元");
			cache.tv_time.setText(info.getAttime());
		} else {
			// Login rows fill only the title and time; tv_money is not set.
			HistroyInfo info = (HistroyInfo) child;
			cache.tv_title.setText("登录IP：" + info.getLoginip());
			cache.tv_time.setText(info.getLogintime());
		}
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class ViewCache {
		TextView tv_title, tv_money, tv_time;
	}
}
