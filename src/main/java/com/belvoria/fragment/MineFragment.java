/*
 * Shows the account panel: either a logged-in section with the user name and balance, or a
 * logged-out section. It also routes taps on its entries to the account activities. Taps are gated
 * on StringUtil.isLogin(); when that fails, the login dialog opens instead. The panel is redrawn
 * by fragementOnResume when the view is created and whenever a broadcast with this class's TAG
 * arrives. Confirming logout clears login state, redraws this panel and broadcasts
 * RemindFragment.TAG so that fragment reloads its messages.
 */
package com.belvoria.fragment;

import android.content.Intent;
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
import com.belvoria.activity.mine.MineFinanceActivity;
import com.belvoria.activity.mine.MineLoginActivity;
import com.belvoria.activity.mine.MineManageActivity;
import com.belvoria.activity.mine.MineMyOrderActivity;
import com.belvoria.activity.mine.MineParseActivity;
import com.belvoria.activity.mine.MinePayActivity;
import com.belvoria.activity.mine.MineRegisterActivity;
import com.belvoria.activity.mine.MineShareActivity;
import com.belvoria.activity.mine.MineUserActivity;
import com.belvoria.activity.mine.MineWorkOrderActivity;
import com.belvoria.config.ConstUtil;
import com.belvoria.net.WebUtil;
import com.belvoria.old.StringUtil;
import com.belvoria.utils.Util;
import com.belvoria.view.dialog.CustomDialog;

import java.io.Serializable;

public class MineFragment extends BaseFragment {

	/**
	 * TAG also serves as the broadcast action this fragment listens for, so any code can force a
	 * panel redraw by sending an Intent with this action.
	 */
	public static final String TAG = "com.belvoria.fragment.MineFragment";
	@ViewInject(R.id.login_success)
	private View login_success;
	
	@ViewInject(R.id.login_no)
	private View login_no;
	@ViewInject(R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(R.id.mine_name)
	private TextView mine_name;
	@ViewInject(R.id.mine_money)
	private TextView mine_money; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes to the TAG action through the base class, which then delivers matching
		// intents to onReceiveBroadcast.
		registerReceiverAtBase(new String[]{TAG});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View v = inflater.inflate(R.layout.mine_fragment, container, false);
		// Injection must come before fragementOnResume, which dereferences login_success, login_no
		// and mine_name; without it they would still be null.
		ViewUtils.inject(this, v);
		fragementOnResume();
		return v;
	}
	
	@OnClick({R.id.mine_login,R.id.mine_myorder,R.id.mine_register,R.id.mine_pay,R.id.mine_work_order,
		R.id.mine_finance,R.id.mine_share,R.id.mine_user,R.id.mine_servicer,R.id.mine_domain,
		R.id.mine_mycloud,R.id.mine_vps,R.id.mine_mail,R.id.mine_exit,R.id.mine_trusteeship,R.id.mine_parse,
		R.id.iv_head})
	public void click(View v){
		// Login, register, exit and the head image pass even when logged out. Every other id needs
		// StringUtil.isLogin(), otherwise the else branch shows the login dialog.
		if(v.getId()==R.id.mine_login||v.getId()==R.id.mine_register||v.getId()==R.id.mine_exit||v.getId()==R.id.iv_head||StringUtil.isLogin()){
			switch (v.getId()) {
			case R.id.mine_login:
				Util.showIntent(context, MineLoginActivity.class);
				break;
			case R.id.mine_register:
				Util.showIntent(context, MineRegisterActivity.class);
				
				break;
			case R.id.mine_pay:
				Util.showIntent(context, MinePayActivity.class);
				
				break;
			case R.id.mine_work_order:
				Util.showIntent(context, MineWorkOrderActivity.class);
				
				break;
			case R.id.mine_finance:
				Util.showIntent(context, MineFinanceActivity.class);
				
				break;
			case R.id.mine_share:
				Util.showIntent(context, MineShareActivity.class);
				
				break;
			case R.id.mine_user:
				Util.showIntent(context, MineUserActivity.class);
				
				break;
			case R.id.mine_myorder:
				Util.showIntent(context, MineMyOrderActivity.class);
				
				break;
			case R.id.mine_domain:
				// The six management entries share MineManageActivity and differ only in the
				// integer "type" extra, 0 to 5 in case order; mine_vps, for example, passes 3.
				Util.showIntent(context, MineManageActivity.class,new String[]{"type"},new Serializable[]{0});
				break;
			case R.id.mine_mycloud:
				Util.showIntent(context, MineManageActivity.class,new String[]{"type"},new Serializable[]{1});
				break;
			case R.id.mine_servicer:
				Util.showIntent(context, MineManageActivity.class,new String[]{"type"},new Serializable[]{2});
				break;
			case R.id.mine_vps:
				Util.showIntent(context, MineManageActivity.class,new String[]{"type"},new Serializable[]{3});
				break;
			case R.id.mine_trusteeship:
				Util.showIntent(context, MineManageActivity.class,new String[]{"type"},new Serializable[]{4});
				break;
			case R.id.mine_mail:
				Util.showIntent(context, MineManageActivity.class,new String[]{"type"},new Serializable[]{5});
				break;
			case R.id.mine_parse:
				Util.showIntent(context, MineParseActivity.class);
				
				break;
			case R.id.mine_exit:
				// The gate above admits exit while logged out, so this check shows a notice
				// instead of offering a logout.
				if(!StringUtil.isLogin()){
					Util.show("您还未登录～");
					break;
				}
				// The confirm listener clears the stored login, drops WebUtil's user and redraws
				// this panel. It then broadcasts RemindFragment.TAG without a "num" extra, which
				// makes that fragment refetch its list.
				CustomDialog dia = new CustomDialog("确定要退出登录？", context, "取消", "确定", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StringUtil.exitLogin();
						WebUtil.setUser(null);
						fragementOnResume();
						context.sendBroadcast(new Intent(RemindFragment.TAG));
					}
				});
				dia.show();
				break;

			default:
				break;
			}
		}else{
			WebUtil.showLoginDialog(context);
		}
	}
	@Override
	public void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		// Only this fragment's own action triggers a redraw; any other action gets base-class
		// handling only.
		if(intent.getAction().equals(TAG)){
			fragementOnResume();
		}
	}
	
	@Override
	public void fragementOnResume() {
		if(StringUtil.isLogin()){
			login_success.setVisibility(View.VISIBLE);
			login_no.setVisibility(View.GONE);
			// The name comes from ConstUtil.COOKIEUSERNAME, not from WebUtil's user object. The
			// balance view is handed to WebUtil.getMoney to fill in.
			mine_name.setText("用户名："+ConstUtil.COOKIEUSERNAME);
			
			WebUtil.getMoney(mine_money);
		}else{
			// The logged-out branch only toggles visibility, so the hidden name and balance views
			// keep their last text.
			login_success.setVisibility(View.GONE);
			login_no.setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}
}
