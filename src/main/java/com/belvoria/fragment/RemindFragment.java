/*
 * Shows the user's message list fetched through WebMethod and mirrors the message count as a badge
 * on the host's radio button at index 1. One list instance is shared with the adapter; getMessage
 * refills it and broadcasts can shrink it. A broadcast with this class's TAG either removes one
 * entry by the index in its "num" extra or triggers a full refetch.
 */
package com.belvoria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.adapter.RemindAdapter;
import com.belvoria.model.MessageInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.JsonUtil;
import com.belvoria.view.shaperadiobutton.ShapeRadioButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemindFragment extends BaseFragment {
	
	public static final String TAG = "com.belvoria.fragment.RemindFragment";
	@ViewInject(R.id.listview)
	private ListView listView;

	private RemindAdapter adapter;
	/**
	 * This is the same instance passed to the adapter in onCreate. It is only changed in place
	 * (clear, addAll, remove) so the adapter keeps seeing it.
	 */
	private List list;
	/**
	 * Holds the item count from the last successful fetch and is passed to the badge.
	 */
	private int num;
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.top_left)
	private ImageView top_left;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ArrayList();
		adapter = new RemindAdapter(context, list);
		registerReceiverAtBase(new String[]{TAG});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.remind_fragment, container, false);
		ViewUtils.inject(this, v);
		setView();
		listView.setAdapter(adapter);
		// Shows a loading animation as the list's empty view until the first request ends.
		AnimeUtil.setAnimationEmptyView(context, listView, true);
		getMessage();
		return v;
	}

	private void setView() {
		top_center.setText("提醒");
		top_left.setVisibility(View.GONE);
		
	}
	private void getMessage() {
		WebMethod.getInstance().Get_User_Message_List(new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				System.out.println("Message" + result.toString());
				List<MessageInfo> mlist;
				Map<String, String> root = JsonUtil
						.getNewApiRootJson(result.toString());
				String root2 = root.get("root");
				mlist = JsonUtil.getPersons(root2,
						new TypeToken<List<MessageInfo>>() {
						}
						);
				
				// The list is cleared before addAll so a reload replaces entries instead of
				// appending them. A null or empty parse leaves the list empty and sets the badge
				// to 0.
				list.clear();
				if(mlist!=null&&mlist.size()>0){
					list.addAll(mlist);
				}
				
				num = list.size();
				setNoread(num);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void requestEnd() {
				super.requestEnd();
				// Replaces the loading empty view with a no-data message once the request ends;
				// ListView shows it only while the adapter is empty.
				AnimeUtil.setNoDataEmptyView("暂无提醒消息...",0,
						context, listView, true,null);
			}
		});
	}
	
	@Override
	public void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		if(intent.getAction().equals(TAG)){
			// The "num" extra is the index of an item to drop locally without a network call. With
			// 5 items and num=2, the third item is removed and the badge becomes 4. An index past
			// the end is ignored, and an intent without the extra refetches everything.
			if(intent.hasExtra("num")){
				int index = intent.getIntExtra("num", 0);
				if(list.size()>index){
					list.remove(index);
					adapter.notifyDataSetChanged();
					setNoread(list.size());
				}
			}else{
				getMessage();
			}
		}
	}
	/**
	 * Looked up once on the first badge update through the host context's getRadiaoButton(1), then
	 * reused.
	 */
	ShapeRadioButton rb;
	private void setNoread(final int num){
		if(rb==null){
			rb=(ShapeRadioButton) context.getRadiaoButton(1);
		}
		// Posting queues the update on the UI thread, which lets setNoread be called from the
		// network callback.
		rb.post(new Runnable() {
			@Override
			public void run() {
				rb.setShowMsg(true);
				rb.setTextNum(num);
				rb.invalidate();
			}
		});
	}
}
