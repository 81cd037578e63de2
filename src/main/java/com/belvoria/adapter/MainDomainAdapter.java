/*
 * Lists domain names, each with a checkbox, for a host that must be a MainDomainActivity, since
 * the context is cast to it. The activity's domain list is the selection record: it sets each
 * box's state on bind and gets updated when the user taps the box or the row. After each tap the
 * activity's select-all box is checked only if every domain is chosen.
 */
package com.belvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.activity.main.MainDomainActivity;

import java.util.List;

public class MainDomainAdapter extends NewBaseAdapter{
	
	private boolean isAll=true;
	/**
	 * Index of one row checked on top of isAll before the chosen list decides; -1 means none.
	 */
	private int p=-1;
	
	public MainDomainAdapter(Context c, List list) {
		super(c, list);
	}
	
	public void setAll(boolean isAll){
		this.isAll=isAll;
	}
	
	public void setPositionSelect(int p){
		this.p=p;
	}
	
	public void setNoSelect(){
		this.p=-1;
	}

	public View getView(int position, View v, ViewGroup parent) {
		final ViewCache cache;
		if(v==null){
			ViewCache newCache = new ViewCache();
			v = LayoutInflater.from(context).inflate(R.layout.main_domain_list_item, null);
			
			newCache.cb_domain = (CheckBox) v.findViewById(R.id.cb_domain);
			newCache.tv_domain = (TextView) v.findViewById(R.id.tv_domain);
			v.setTag(newCache);
		}
		cache = (ViewCache) v.getTag();
		
		// isAll sets every row's default state and row p is checked on top of it; the chosen list
		// below then decides.
		if(isAll){
			cache.cb_domain.setChecked(true);
		}else{
			cache.cb_domain.setChecked(false);
		}
		
		if(position==p){
			cache.cb_domain.setChecked(true);
		}
		
		// Items must be Strings; the same string is the key added to or removed from the chosen
		// list.
		final String str = (String) list.get(position);
		cache.tv_domain.setText(str);
		// 以已选列表为准：取消的行滚出再滚回也不会重新勾上
		cache.cb_domain.setChecked(((MainDomainActivity) context).getDomainList().contains(str));
		
		// Listeners are set again on every bind so the captured cache and str belong to the row
		// now shown, not to an earlier row that used this recycled view.
		cache.cb_domain.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				MainDomainActivity ac = (MainDomainActivity) context;
				// A checkbox has already toggled itself when its click listener runs, so isChecked
				// gives the new state.
				if(cache.cb_domain.isChecked()){
					ac.getDomainList().add(str);
				}else{
					ac.getDomainList().remove(str);
				}
				// Select-all is decided by counts alone, e.g. 3 chosen out of a 3-item list checks
				// it and 2 of 3 clears it.
				if(ac.getDomainList().size()==ac.list.size()){
					ac.cb_domain_all.setChecked(true);
				}else{
					ac.cb_domain_all.setChecked(false);
				}
			}
		});
		
		v.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				MainDomainActivity ac = (MainDomainActivity) context;
				// A row tap toggles the box by hand because setChecked does not fire the
				// checkbox's click listener, so the list update has to be repeated here.
				if(cache.cb_domain.isChecked()){
					cache.cb_domain.setChecked(false);
					ac.getDomainList().remove(str);
				}else{
					cache.cb_domain.setChecked(true);
					ac.getDomainList().add(str);
				}
				if(ac.getDomainList().size()==ac.list.size()){
					ac.cb_domain_all.setChecked(true);
				}else{
					ac.cb_domain_all.setChecked(false);
				}
				
			}
		});
		
		return v;
	}
	
	class ViewCache{
		private CheckBox cb_domain;
		private TextView tv_domain;
	}
	
}
