/*
 * Builds a centred wait panel from the animation_wait layout, which holds a text, an image and a
 * progress bar. With the network check on, the constructor shows either the image with a
 * connection prompt or the spinner with a loading prompt. setText replaces the text and returns
 * the view for chaining.
 */
package com.belvoria.view.progress;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.utils.Util;

public class AnimationWait extends LinearLayout{
	
	private TextView tv;
	
	private ImageView iv;
	
	private ProgressBar pb;
	
	
	public AnimationWait(Context context,boolean isNetworkCheck) {
		super(context);
		setGravity(Gravity.CENTER);
		// The layout is inflated without a parent, so its root layout attributes are dropped and
		// the view is added with default LinearLayout params.
		addView(LayoutInflater.from(context).inflate(R.layout.animation_wait, null));
		tv = (TextView) findViewById(R.id.tv_animation_text);
		iv = (ImageView) findViewById(R.id.iv_animation);
		pb = (ProgressBar) findViewById(R.id.pb_animation);
		if(isNetworkCheck){
			if(!Util.isNetworkConnected()){
				pb.setVisibility(View.GONE);
				iv.setVisibility(View.VISIBLE);
				tv.setText("请检查网络连接...");
			}else{
				pb.setVisibility(View.VISIBLE);
				iv.setVisibility(View.GONE);
				tv.setText("正在努力加载中...");
			}
		}
	}
	
	public AnimationWait setText(CharSequence charSequence){
		tv.setText(charSequence);
		return this;
	}
	

}
