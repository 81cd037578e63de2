/*
 * Shows purchasable items, each a Map giving a title, a yearly price and one detail line. The
 * layout has five detail lines, but only the first is filled. Tapping the item's icon opens
 * activity cs with the map under "map". Tapping elsewhere on the row hands the name, map and cs to
 * WebUtil.showShareDiglog.
 */
package com.belvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.net.WebUtil;
import com.belvoria.utils.Util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 主页-列表-数据 代码
 * */
public class MainListDataAdapter extends NewBaseAdapter{
	
	/**
	 * Activity class given both to the icon's intent and to the share dialog.
	 */
	private Class cs;

	public MainListDataAdapter(Context c, List list,Class cs) {
		super(c, list);
		this.cs = cs;
	}

	@SuppressWarnings("unchecked")
	public View getView(int position, View v, ViewGroup parent) {
		ViewCache cache;
		if(v==null){
			cache = new ViewCache();
			v = LayoutInflater.from(context).inflate(R.layout.main_host_list_item, null);
			
			cache.iv_mycloud_shop = (ImageView) v.findViewById(R.id.iv_mycloud_shop);
			
			cache.tv_mycloud_title = (TextView) v.findViewById(R.id.tv_mycloud_title);
			cache.tv_mycloud_1 = (TextView) v.findViewById(R.id.tv_mycloud_1);
			cache.tv_mycloud_2 = (TextView) v.findViewById(R.id.tv_mycloud_2);
			cache.tv_mycloud_3 = (TextView) v.findViewById(R.id.tv_mycloud_3);
			cache.tv_mycloud_4 = (TextView) v.findViewById(R.id.tv_mycloud_4);
			cache.tv_mycloud_5 = (TextView) v.findViewById(R.id.tv_mycloud_5);
			
			cache.tv_mycloud_money = (TextView) v.findViewById(R.id.tv_mycloud_money);
			v.setTag(cache);
		}
		cache = (ViewCache) v.getTag();
		
		// Items are Maps with String values under "name", "price" and "detail". A non-String
		// value throws on the cast. A missing price shows as "null元/年".
		final Map<String, Object> map = (Map<String, Object>) list.get(position);
		final String name = (String) map.get("name");
		final String price = (String) map.get("price");
		final String detail = (String) map.get("detail");
		
		cache.tv_mycloud_title.setText(name);
		cache.tv_mycloud_money.setText(price+"元/年");
		cache.tv_mycloud_1.setText(detail);
		// The other four detail lines are hidden on every bind, since this adapter never fills
		// them.
		cache.tv_mycloud_2.setVisibility(View.GONE);
		cache.tv_mycloud_3.setVisibility(View.GONE);
		cache.tv_mycloud_4.setVisibility(View.GONE);
		cache.tv_mycloud_5.setVisibility(View.GONE);
		
		cache.iv_mycloud_shop.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The map must also be Serializable to go into the intent; a HashMap is, but
				// another Map type may fail this cast.
				Util.showIntent(context, cs, new String[]{"map"}, new Serializable[]{(Serializable) map});
			}
		});
		
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				WebUtil.showShareDiglog(context, name, map, cs);
			}
		});
		
		return v;
	}
	
	class ViewCache{
		private ImageView iv_mycloud_shop;
		private TextView tv_mycloud_title,tv_mycloud_money,tv_mycloud_1,tv_mycloud_2,tv_mycloud_3,tv_mycloud_4,tv_mycloud_5;
	}
	
}
