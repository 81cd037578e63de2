/*
 * Shows the logged-in user's profile as labelled text lines. onCreate starts one request; on
 * success, the "root" part of the reply is parsed into a list of GetUserInfo, and the first record
 * fills the eleven views.
 */
package com.belvoria.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.model.GetUserInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.JsonUtil;
import com.belvoria.utils.Util;

import java.util.List;

/**
 * 用户资料
 */
@ContentView(R.layout.mine_user_activity)
public class MineUserActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.userName)
	private TextView userName;
	@ViewInject(R.id.trueName)
	private TextView trueName;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.tel)
	private TextView tel;
	@ViewInject(R.id.email)
	private TextView email;
	@ViewInject(R.id.qq)
	private TextView qq;
	@ViewInject(R.id.fax)
	private TextView fax;
	@ViewInject(R.id.prv)
	private TextView prv;
	@ViewInject(R.id.city)
	private TextView city;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.postid)
	private TextView postid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		top_center.setText("用户资料");
		getUserInfo();
	}

	private void getUserInfo() {
		// Uses the activity itself as the progress dialog's context.
		Util.showProgress("加载中...", context);
		WebMethod.getInstance().Get_User_Info(new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				// Only the "root" entry of the map returned by getNewApiRootJson is parsed
				// further.
				String root = JsonUtil.getNewApiRootJson(result.toString()).get("root");
				// The anonymous TypeToken subclass carries the generic List type, which a plain
				// class object cannot express.
				List<GetUserInfo> mlist = JsonUtil.getPersons(root,
						new TypeToken<List<GetUserInfo>>() {
						});
				// A null or empty list leaves the views as they were in the layout.
				if (mlist != null && mlist.size() > 0) {
					setView(mlist.get(0));
				}
			}
		});
	}

	/**
	 * Each line is the Chinese label followed by the value. An empty value shows the bare label,
	 * for example "邮箱：".
	 */
	private void setView(GetUserInfo info) {
		userName.setText("用户名：" + info.getUsername());
		trueName.setText("姓名：" + info.getTruename());
		phone.setText("手机：" + info.getMobi());
		tel.setText("电话：" + info.getTel());
		email.setText("邮箱：" + info.getEmail());
		qq.setText("QQ：" + info.getQq());
		fax.setText("传真：" + info.getFax());
		prv.setText("省份：" + info.getPrv());
		city.setText("城市：" + info.getCity());
		address.setText("地址：" + info.getAddress());
		postid.setText("邮编：" + info.getPostid());
	}
}
