package com.belvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.activity.main.MainWebViewActivity;
import com.belvoria.model.SalesInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.Util;

import java.io.Serializable;
import java.util.List;

public class MainNewsAdapter extends NewBaseAdapter{
	
	/**
	 * Chosen once per adapter: 0 shows each item's image and opens the link in
	 * MainWebViewActivity, while any other value hides the image and opens WWW plus the link
	 * through Util.openWeb.
	 */
	private int type;
	
	public MainNewsAdapter(Context c, List list,int type) {
		super(c, list);
		this.type=type;
	}

	public View getView(int position, View v, ViewGroup parent) {
		ViewCache cache;
		if(v==null){
			cache = new ViewCache();
			v = LayoutInflater.from(context).inflate(R.layout.main_news_item, null);
			
			cache.iv_news = (ImageView) v.findViewById(R.id.iv_news);
			cache.tv_news_title = (TextView) v.findViewById(R.id.tv_news_title);
			cache.tv_news_content = (TextView) v.findViewById(R.id.tv_news_content);
			cache.tv_news_date = (TextView) v.findViewById(R.id.tv_news_date);
			v.setTag(cache);
		}
		cache = (ViewCache) v.getTag();
		
		final SalesInfo info = (SalesInfo) list.get(position);
		cache.tv_news_title.setText(info.getTitle());
		cache.tv_news_content.setText(info.getDescription());
		cache.tv_news_date.setText(info.getDate());
		if(type==0){
			// Image paths are relative and get WebMethod.WWW prepended.
			AnimeUtil.getImageLoad().displayImage(WebMethod.WWW+info.getImg(), cache.iv_news,AnimeUtil.getImageOption());
		}else{
			// No branch sets the image back to VISIBLE; type is fixed per adapter, so a recycled
			// view never needs it.
			cache.iv_news.setVisibility(View.GONE);
		}
		
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(type==0){
					// Here href is passed as it is, without the WWW prefix used in the other
					// branch.
					Util.showIntent(context,MainWebViewActivity.class, new String[]{"href"}, 
							new Serializable[]{info.getHref()});
				}else{
					Util.openWeb(context, WebMethod.WWW+info.getHref());
				}
			}
		});
		
		return v;
	}
	
	class ViewCache{
		private ImageView iv_news;
		private TextView tv_news_title,tv_news_content,tv_news_date;
	}
	
}
