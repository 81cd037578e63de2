/*
 * Base for the main screen's tab fragments. It keeps the host IndexActivity, registers at most one
 * receiver through that activity, and unregisters it when the fragment is destroyed.
 * fragementOnResume is the refresh hook that IndexActivity calls on tab switches and resumes.
 */
package com.belvoria.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belvoria.activity.BaseActivity;
import com.belvoria.activity.IndexActivity;

/**
 * 主界面各页的基类
 */
public class BaseFragment extends Fragment {
	protected IndexActivity context;
	private BroadcastReceiver receiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means these fragments can only be attached to IndexActivity.
		context = (IndexActivity) activity;
	}

	/**
	 * 注册广播，收到时回调onReceiveBroadcast，销毁时注销
	 * 
	 * @param actions
	 */
	public void registerReceiverAtBase(String[] actions) {
		// Registered on the activity, so it must be unregistered on the same context, which
		// onDestroy does.
		receiver = BaseActivity.registerActions(context, actions,
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context c, Intent intent) {
						onReceiveBroadcast(intent);
					}
				});
	}

	/** 收到广播，子类按action处理 */
	public void onReceiveBroadcast(Intent intent) {
	}

	/** 切换到本页或回到主界面时刷新，子类实现 */
	public void fragementOnResume() {
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			// Skipped when the subclass never registered a receiver.
			context.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
