/*
 * Feeds an expandable list with DNS records grouped by record kind, in the fixed order A, MX,
 * CNAME. The outer list holds one inner list per group, and each child is read as a DnsUserInfo.
 * Group headers are labelled by position alone. Child rows reuse four cached text views, and MX
 * rows get a different column layout plus a visible priority column.
 */
package com.belvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.model.DnsUserInfo;

import java.util.List;

public class Expandable_Adapter  extends BaseExpandableListAdapter{

	Context context;
	/**
	 * Outer index is the group position and the inner list holds that group's records; only
	 * getGroupCount guards against a null outer list.
	 */
	List<List> grouplList;
	
	
	public Expandable_Adapter(Context context, List<List> grouplList) {
		super();
		this.context = context;
		this.grouplList = grouplList;
	}

	@Override
	public int getGroupCount() {
		return grouplList==null ? 0 : grouplList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null inner list counts as an empty group rather than throwing.
		return grouplList.get(groupPosition)==null ? 0 : grouplList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
		// group views are always inflated anew
		v = LayoutInflater.from(context).inflate(R.layout.parse_group, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_group);
		// Labels depend only on position: 0 is A, 1 is MX, 2 is CNAME; any further group keeps
		// whatever text the layout gives the view.
		switch (groupPosition) {
		case 0:
			tv.setText("主机名（A）");
			break;
		case 1:
			tv.setText("邮件交换记录（MX）");
			break;	
		case 2:
			tv.setText("别名（CNAME）");
			break;
		default:
			break;
		}
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {
		ViewCache cache;
		// Inflate once per recycled view and keep the four lookups in the tag, so rebinding skips
		// findViewById.
		if(v==null){
			cache = new ViewCache();
			v = LayoutInflater.from(context).inflate(R.layout.item_4, null);
			cache.tv_1 = (TextView) v.findViewById(R.id.tv_1);
			cache.tv_2 = (TextView) v.findViewById(R.id.tv_2);
			cache.tv_3 = (TextView) v.findViewById(R.id.tv_3);
			cache.tv_4 = (TextView) v.findViewById(R.id.tv_4);
			v.setTag(cache);
		}
		cache = (ViewCache) v.getTag();
		
		// Every element of every inner list must be a DnsUserInfo, or this cast throws.
		DnsUserInfo info = (DnsUserInfo) grouplList.get(groupPosition).get(childPosition);
		// Reset to the default layout on every bind: a recycled view may still carry the MX
		// layout, so this must run before the switch changes it.
		cache.tv_3.setVisibility(View.GONE);
		cache.tv_1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT,1f));
		cache.tv_2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT,1f));
		cache.tv_3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT,1f));
		cache.tv_4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT,1f));
		String tvStr = "";
		switch (groupPosition) {
		case 0:
			tvStr = "IP：";
			break;
		case 1:
			tvStr = "目标主机：";
			// For MX, tv_1 loses its weight and tv_2 gets 1.5, so the spare width splits 1.5 : 1 :
			// 1 among tv_2, tv_3 and tv_4.
			cache.tv_3.setVisibility(View.VISIBLE);
			cache.tv_1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT));
			cache.tv_2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT,1.5f));
			break;	
		case 2:
			tvStr = "别名主机：";
			break;
		default:
			break;
		}
		
		cache.tv_1.setText(info.getNodeName());
		cache.tv_2.setText(tvStr+info.getRRData());
		// The priority text is set for every group, but only the MX case made tv_3 visible.
		cache.tv_3.setText("优先级："+info.getMxper());
		cache.tv_4.setText("TTL："+info.getTTL());
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holder stored in the row's tag so child views can be rebound without repeated lookups.
	 */
	class ViewCache{
		TextView tv_1,tv_2,tv_3,tv_4;
	}
}
