/*
 * Base class for every screen. After each layout is set, it wires a top_left view, if the layout
 * has one, to close the screen. It also keeps one broadcast receiver per screen, which forwards
 * matching intents to onReceiveBroadcast and is unregistered in onDestroy. registerActions is
 * static so that fragments can register through their host activity.
 */
package com.belvoria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belvoria.R;

/**
 * 所有界面的基类：标题栏返回、广播注册
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Lets anonymous listeners in subclasses pass the activity as a Context without naming the
	 * outer class.
	 */
	protected BaseActivity context = this;
	private BroadcastReceiver receiver;

	/**
	 * 每次设置布局后，标题栏左侧按钮关闭当前界面
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// onContentChanged runs after every setContentView, so a later layout with its own
		// top_left is wired too.
		View top_left = findViewById(R.id.top_left);
		if (top_left != null) {
			top_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 注册广播，收到时回调onReceiveBroadcast，界面销毁时注销
	 * 
	 * @param actions
	 */
	public void registerReceiverAtBase(String[] actions) {
		receiver = registerActions(this, actions, new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				onReceiveBroadcast(intent);
			}
		});
	}

	/** 用actions注册receiver，Android 13(API 33)起只接收本应用的广播 */
	public static BroadcastReceiver registerActions(Context c, String[] actions,
			BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		// API 33 added the export flag, and NOT_EXPORTED admits only broadcasts sent from this
		// app.
		if (Build.VERSION.SDK_INT >= 33) {
			c.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			c.registerReceiver(receiver, filter);
		}
		return receiver;
	}

	/** 收到广播，子类按action处理 */
	public void onReceiveBroadcast(Intent intent) {
	}

	@Override
	protected void onDestroy() {
		// receiver stays null when the subclass never registered, so there is nothing to
		// unregister.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
