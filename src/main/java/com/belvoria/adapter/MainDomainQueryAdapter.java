/*
 * Shows domain lookup results, where each item is a comma-separated string of name, price and
 * status. Rows whose status contains "已被注册" get a disabled checkbox with a fork icon and show the
 * status as plain text. Other rows get an enabled checkbox and a "立即注册" button. Tapping that
 * button or the row opens MainDomainOpenActivity with the whole item string under "data".
 */
package com.belvoria.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.activity.main.MainDomainOpenActivity;
import com.belvoria.utils.Util;
import com.belvoria.view.customspinner.CustomSpinner;

import java.io.Serializable;
import java.util.List;

public class MainDomainQueryAdapter extends NewBaseAdapter{

	public MainDomainQueryAdapter(Context c, List list) {
		super(c, list);
	}
	
	public View getView(int position, View v, ViewGroup parent) {
		ViewCache cache;
		if(v==null){
			cache = new ViewCache();
			v = LayoutInflater.from(context).inflate(R.layout.main_domain_query_list_item, null);
			cache.cb_domain_query = (CheckBox) v.findViewById(R.id.cb_domain_query);
			cache.tv_domain_query_name = (TextView) v.findViewById(R.id.tv_domain_query_name);
			cache.tv_domain_query_money = (TextView) v.findViewById(R.id.tv_domain_query_money);
			cache.tv_status = (TextView) v.findViewById(R.id.tv_status);
			cache.sp_shop = (CustomSpinner) v.findViewById(R.id.sp_shop);
			v.setTag(cache);
		}
		cache = (ViewCache) v.getTag();
		
		final String str = (String) list.get(position);
		// For example, "a.com,55,x" splits into name "a.com", price "55" and status "x"; items
		// with fewer than three fields bind nothing, so a recycled view keeps its previous row's
		// content and listeners.
		final String[] split = str.split(",");
		
		// The year choices are loaded into the spinner again on every bind.
		cache.sp_shop.setAdapter(context.getResources().getStringArray(R.array.years));
		
		if(split.length>=3){
			if(split[2].contains("已被注册")){
				// Both branches set the checkbox, price and status fields, so a recycled row never
				// keeps the other branch's look.
				cache.cb_domain_query.setButtonDrawable(R.drawable.gray_rec_round_fork_list_shap);
				cache.cb_domain_query.setEnabled(false);
				cache.tv_domain_query_money.setText(split[1]);
				cache.tv_status.setTextColor(context.getResources().getColor(R.color.black));
				cache.tv_status.setText(split[2]);
				// An empty BitmapDrawable replaces the yellow selector that a recycled
				// available-row view may still carry.
				cache.tv_status.setBackgroundDrawable(new BitmapDrawable());
			}
			else{
				cache.cb_domain_query.setEnabled(true);
				cache.cb_domain_query.setButtonDrawable(R.drawable.gray_rec_round_check_list_shap);	
				cache.tv_domain_query_money.setText(split[1]);
				cache.tv_status.setText("立即注册");
				cache.tv_status.setTextColor(context.getResources().getColor(R.color.white));
				cache.tv_status.setBackgroundResource(R.drawable.yellow2gray_round_selector);
				
			}
			
			// One listener serves both the status button and the whole row; it checks the status
			// again, so taps on registered rows do nothing.
			OnClickListener click = new OnClickListener() {
				
				public void onClick(View v) {
					if(!split[2].contains("已被注册")){
						Util.showIntent(context, MainDomainOpenActivity.class, new String[]{"data"}, 
								new Serializable[]{str});
					}
				}
			};
			
			cache.tv_status.setOnClickListener(click);
			v.setOnClickListener(click);
			
			cache.tv_domain_query_name.setText(split[0]);
		}
			
		
		return v;
	}
	
	class ViewCache{
		private CheckBox cb_domain_query;
		private TextView tv_domain_query_name,tv_domain_query_money,tv_status;
		private CustomSpinner sp_shop;
	}
	
}
