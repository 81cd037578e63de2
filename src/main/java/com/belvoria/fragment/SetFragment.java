/*
 * Builds the settings screen: it sets the title, hides the back icon and shows fixed version text.
 * Taps are routed to settings activities. Password, history and feedback require
 * StringUtil.isLogin() and otherwise open the login dialog, while guide, version and about work
 * for anyone.
 */
package com.belvoria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.mine.MineWorkOrderActivity;
import com.belvoria.activity.set.SetAboutActivity;
import com.belvoria.activity.set.SetGuideActivity;
import com.belvoria.activity.set.SetHistroyActivity;
import com.belvoria.activity.set.SetPwdActivity;
import com.belvoria.net.WebUtil;
import com.belvoria.old.StringUtil;
import com.belvoria.utils.Util;

import java.io.Serializable;

public class SetFragment extends BaseFragment {

	@ViewInject(R.id.top_center)
	private TextView top_center; 
	@ViewInject(R.id.top_left)
	private ImageView top_left; 
	@ViewInject(R.id.tv_version)
	private TextView tv_version; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.set_fragment, container, false);
		ViewUtils.inject(this, v);
		setView();
		return v;
	}

	private void setView() {
		top_center.setText("设置");
		top_left.setVisibility(View.GONE);
		// The version text is a constant; no version check runs here.
		tv_version.setText("已是最新版本");
	}
	
	@OnClick({R.id.set_pwd,R.id.set_histroy,R.id.set_guide,R.id.set_feedback,R.id.set_version,R.id.set_about})
	public void click(View v){
		switch (v.getId()) {
		case R.id.set_pwd:
			if(StringUtil.isLogin()){
				Util.showIntent(context, SetPwdActivity.class);
			}else{
				WebUtil.showLoginDialog(context);
			}
			break;
		case R.id.set_histroy:
			if(StringUtil.isLogin()){
				Util.showIntent(context, SetHistroyActivity.class);
			}else{
				WebUtil.showLoginDialog(context);
			}
			break;
		case R.id.set_guide:
				Util.showIntent(context, SetGuideActivity.class);
			break;
		case R.id.set_feedback:
			if(StringUtil.isLogin()){
				// Feedback reuses the work-order screen, selecting it with "type" extra 1.
				Util.showIntent(context, MineWorkOrderActivity.class,new String[]{"type"},new Serializable[]{1});
			}else{
				WebUtil.showLoginDialog(context);
			}
			break;
		case R.id.set_version:
			// Only shows the same fixed "latest version" notice; nothing is fetched.
			Util.show("已是最新版！");
			break;
		case R.id.set_about:
			Util.showIntent(context, SetAboutActivity.class);
			break;

		default:
			break;
		}
	}
	
}
