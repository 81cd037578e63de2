/*
 * Renders rows of one product category, chosen by type, from ManageInfo items. The category
 * decides which field is the row name and whether the second line shows FTP name or IP. Every row
 * gets a renew button that opens MineRenewActivity with the item and type. Domain rows also get a
 * button that either opens an unregistered domain for payment or opens DNS parsing.
 */
package com.belvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.activity.mine.MineParseActivity;
import com.belvoria.activity.mine.MineRenewActivity;
import com.belvoria.model.ManageInfo;
import com.belvoria.net.WebUtil;
import com.belvoria.utils.Util;

import java.io.Serializable;
import java.util.List;

/**
 * 产品管理列表，type：0域名 1云空间 2云服务器 3VPS 4租用托管 5企业邮箱
 */
public class ManageAdapter extends NewBaseAdapter {

	/**
	 * Fixed for the adapter's lifetime, so recycled rows always come from the same category.
	 */
	private int type;

	public ManageAdapter(Context c, List list, int type) {
		super(c, list);
		this.type = type;
	}

	public View getView(int position, View v, ViewGroup parent) {
		ViewCache cache;
		// Rows are inflated once and reused, with their child views cached in the tag.
		if (v == null) {
			cache = new ViewCache();
			v = LayoutInflater.from(context).inflate(R.layout.mine_manage_list_item, null);
			cache.tv_name = (TextView) v.findViewById(R.id.tv_name);
			cache.tv_text = (TextView) v.findViewById(R.id.tv_text);
			cache.tv_time = (TextView) v.findViewById(R.id.tv_time);
			cache.tv_status = (TextView) v.findViewById(R.id.tv_status);
			cache.tv_pay = (TextView) v.findViewById(R.id.tv_pay);
			cache.tv_sure = (TextView) v.findViewById(R.id.tv_sure);
			v.setTag(cache);
		}
		cache = (ViewCache) v.getTag();

		final ManageInfo info = (ManageInfo) list.get(position);
		// 域名行：未开通(预注册)的显示开通，已开通的显示解析
		final boolean unopened = info.getStatus().contains("预注册");
		switch (type) {
		case 0:
			cache.tv_name.setText(info.getDomain());
			// Only domain rows hide the second line and show tv_sure. Since type never changes,
			// these visibility changes cannot leak into rows of another category.
			cache.tv_text.setVisibility(View.GONE);
			cache.tv_sure.setVisibility(View.VISIBLE);
			cache.tv_sure.setText(unopened ? "开通" : "解析");
			break;
		case 1:
			cache.tv_name.setText(info.getHosttype());
			cache.tv_text.setText(info.getFtpname());
			break;
		case 2:
		// Cloud servers and VPS both take their name from getVPStype.
		case 3:
			cache.tv_name.setText(info.getVPStype());
			break;
		case 4:
			cache.tv_name.setText(info.getIDCtype());
			break;
		case 5:
			cache.tv_name.setText(info.getEmailtype());
			break;
		}
		// Types 2 to 5 show the IP address on the second line. Type 1 shows the FTP name, and type
		// 0 hides the line.
		if (type > 1) {
			cache.tv_text.setText(info.getIP_Address());
		}
		cache.tv_time.setText(info.getEndtime());
		cache.tv_status.setText(info.getStatus());

		// Listeners are set again on every bind so that they capture this row's info, not the one
		// a recycled view showed before.
		cache.tv_pay.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Passes both the item and the category, so the renew screen knows which kind of
				// product it is.
				Util.showIntent(context, MineRenewActivity.class, new String[] {
						"info", "type" }, new Serializable[] { info, type });
			}
		});
		cache.tv_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// For example, a domain with status "预注册" is sent to domain_pay1 by its id. Any
				// other domain opens the parsing screen.
				if (unopened) {
					WebUtil.domain_pay1(context, info.getId());
				} else {
					Util.showIntent(context, MineParseActivity.class,
							new String[] { "info" }, new Serializable[] { info });
				}
			}
		});
		return v;
	}

	class ViewCache {
		private TextView tv_name, tv_text, tv_time, tv_status, tv_pay, tv_sure;
	}
}
