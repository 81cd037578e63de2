/*
 * Lets the user edit username, mobile, email and password. onCreate prefills the first three
 * fields from the server's user info. The confirm tap validates all six fields in order,
 * MD5-hashes the old and new passwords as lowercase hex, and sends them with the profile fields.
 * On a reply containing "success", the user is logged in again with the plain new password and the
 * screen closes. Otherwise the stripped reply text is shown.
 */
package com.belvoria.activity.set;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.model.GetUserInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.net.WebUtil;
import com.belvoria.utils.JsonUtil;
import com.belvoria.utils.MD5;
import com.belvoria.utils.Util;
import com.belvoria.view.edittext.CustomEditText;

import java.util.List;

/**
 * 更新用户信息
 */
@ContentView(R.layout.set_pwd_activity)
public class SetPwdActivity extends BaseActivity {

	/**
	 * Going by the hints set in setView, et_1 to et_6 hold the username, mobile, email, old
	 * password, new password and new password again.
	 */
	@ViewInject(R.id.et_1)
	private CustomEditText et_1;
	@ViewInject(R.id.et_2)
	private CustomEditText et_2;
	@ViewInject(R.id.et_3)
	private CustomEditText et_3;
	@ViewInject(R.id.et_4)
	private CustomEditText et_4;
	@ViewInject(R.id.et_5)
	private CustomEditText et_5;
	@ViewInject(R.id.et_6)
	private CustomEditText et_6;
	@ViewInject(R.id.top_center)
	private TextView top_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(context);
		setView();
		Get_User_Info();
	}

	private void setView() {
		top_center.setText("修改用户资料");
		et_1.setHint("请输入用户名");
		et_2.setHint("请输入手机号");
		et_3.setHint("请输入邮箱");
		et_4.setHint("请输入旧密码");
		et_5.setHint("请输入新密码");
		et_6.setHint("请确认新密码");
		et_1.setBackgroundStyle(false);
		et_2.setBackgroundStyle(false);
		et_3.setBackgroundStyle(false);
		et_4.setBackgroundStyle(false);
		et_5.setBackgroundStyle(false);
		et_6.setBackgroundStyle(false);
		et_2.setInputType(InputType.TYPE_CLASS_PHONE);
		// The three password fields use the password variation so typed text is masked. The mobile
		// field gets the phone keypad.
		et_4.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_5.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_6.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@OnClick(R.id.tv_sure)
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// Inputs are trimmed, so whitespace-only entries count as empty and surrounding spaces
			// never reach the hash.
			final String username = et_1.getText().toString().trim();
			final String mobile = et_2.getText().toString().trim();
			final String email = et_3.getText().toString().trim();
			String userpassword = et_4.getText().toString().trim();
			String usernewpassword = et_5.getText().toString().trim();
			String pwd = et_6.getText().toString().trim();
			// Checks run top to bottom and stop at the first failure, so only one message shows
			// per tap.
			if (TextUtils.isEmpty(username)) {
				Util.show("请输入用户名");
				return;
			}
			if (TextUtils.isEmpty(mobile)) {
				Util.show("请输入手机号");
				return;
			}
			if (TextUtils.isEmpty(email)) {
				Util.show("请输入邮箱");
				return;
			}
			if (TextUtils.isEmpty(userpassword)) {
				Util.show("请输入密码");
				return;
			}
			if (TextUtils.isEmpty(usernewpassword)) {
				Util.show("请输入新密码");
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				Util.show("请确认新密码");
				return;
			}
			// The two new-password entries are compared as trimmed plain text, before any hashing.
			if (!usernewpassword.equals(pwd)) {
				Util.show("两次输入的新密码不匹配");
				return;
			}
			MD5 md5 = new MD5();
			// Hashing happens only after validation passes. pwd keeps the plain new password.
			userpassword = md5.getMD5ofStr(userpassword).toLowerCase();
			usernewpassword = md5.getMD5ofStr(usernewpassword).toLowerCase();
			// pwd is passed on in plain form and is used only for the relogin after success.
			updatePwd(username, mobile, email, userpassword, usernewpassword, pwd);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改密码
	 */
	private void updatePwd(final String username, final String mobile, final String email, 
			String userpassword, String usernewpassword, final String pwd){
		Util.showProgress("修改密码中...", context);
		WebMethod.getInstance().User_pwd(username, mobile, email, 
				userpassword, usernewpassword, new WebRequestCallBack(){
			@Override
			public void success(Object result) {
				super.success(result);
				String str = result.toString();
				// An empty reply shows no message and leaves the screen open.
				if (!TextUtils.isEmpty(str)) {
					// The regex drops everything between angle brackets. A wrapped reply such as
					// "<string>success</string>" therefore reduces to "success" before the check.
					str = str.replaceAll("<([^>]*)>", "").trim();
					// The test uses contains, so any reply text that holds "success" counts as
					// done.
					if (str.contains("success")) {
						Util.show("修改成功");
						// Logs in again with the username and the plain new password, then closes
						// this screen.
						WebUtil.reLogin(context, username, pwd, "", true);
						finish();
					}else {
						Util.show(str);						
					}
				}
			}
		});
	}
	
	private void Get_User_Info() {
		WebMethod.getInstance().Get_User_Info(new WebRequestCallBack(){
			@Override
			public void success(Object result) {
				super.success(result);
				System.out.println(result.toString());
				String root = JsonUtil.getNewApiRootJson(result.toString()).get("root");
				List<GetUserInfo> mlist = JsonUtil.getPersons(root, new TypeToken<List<GetUserInfo>>(){});
				// Only the first record is used. A null or empty list leaves the fields blank for
				// manual entry.
				if (mlist != null && mlist.size() > 0) {
					GetUserInfo info = mlist.get(0);
					et_1.setText(info.getUsername());
					String mobi = info.getMobi();
					// Falls back to the tel value when mobi is empty, so the mobile field still
					// gets a number.
					if (TextUtils.isEmpty(mobi)) {
						mobi = info.getTel();
					}
					et_2.setText(mobi);
					et_3.setText(info.getEmail());
				} 
			}
		});
	}
}
