/*
 * Shows sales items with a remote image, title and date. Tapping a row opens
 * MainSalesDetailActivity with the item's id under "id".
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
import com.belvoria.activity.main.MainSalesDetailActivity;
import com.belvoria.model.SalesInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.Util;

import java.io.Serializable;
import java.util.List;

public class MainSalesAdapter extends NewBaseAdapter{
	
	public MainSalesAdapter(Context c, List list) {
		super(c, list);
	}

	public View getView(int position, View v, ViewGroup parent) {
		ViewCache cache;
		if(v==null){
			cache = new ViewCache();
			v = LayoutInflater.from(context).inflate(R.layout.main_sales_item, null);
			
			cache.sales_pic = (ImageView) v.findViewById(R.id.sales_pic);
			cache.tv_sales_name = (TextView) v.findViewById(R.id.tv_sales_name);
			cache.tv_sales_date = (TextView) v.findViewById(R.id.tv_sales_date);
			v.setTag(cache);
		}
		cache = (ViewCache) v.getTag();
		
		final SalesInfo info = (SalesInfo) list.get(position);
		cache.tv_sales_name.setText(info.getTitle());
		cache.tv_sales_date.setText(info.getDate());
		// The image URL is WebMethod.WWW joined to the item's relative path, loaded through the
		// shared image loader and its options.
		AnimeUtil.getImageLoad().displayImage(WebMethod.WWW+info.getImg(), cache.sales_pic,AnimeUtil.getImageOption());
				
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Only the id is passed on, so the detail screen has to fetch the rest itself.
				Util.showIntent(context, MainSalesDetailActivity.class, new String[]{"id"}, 
						new Serializable[]{info.getId()});
			}
		});
		
		return v;
	}
	
	class ViewCache{
		private ImageView sales_pic;
		private TextView tv_sales_name,tv_sales_date;
	}
	
}
