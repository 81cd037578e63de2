/*
 * Signs the user in from a username and password form, with an extra yzm field when cb_agent is
 * checked. setView fills the fields from WebUtil's saved login and checks the username with the
 * server when that field loses focus. click validates the fields and calls login, whose run step
 * calls UserLoginServices.readHTML. An empty result counts as success: it stores and saves the
 * user, notifies the RemindFragment and MineFragment receivers and closes the screen. The
 * checkboxes set global ConstUtil flags, and ISAGENT also decides whether the yzm field is
 * required.
 */
package com.belvoria.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.config.ConstUtil;
import com.belvoria.fragment.MineFragment;
import com.belvoria.fragment.RemindFragment;
import com.belvoria.model.LoginUserInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.net.WebUtil;
import com.belvoria.old.UserLoginServices;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;
import com.belvoria.view.edittext.CustomCheckEditText;
import com.belvoria.view.edittext.CustomEditText;

import java.io.Serializable;

@ContentView(R.layout.mine_login_activity)
public class MineLoginActivity extends BaseActivity {
	/**
	 * Broadcast action this screen listens for; sending it from elsewhere closes the screen.
	 */
	public static final String TAG = "com.belvoria.activity.mine.MineLoginActivity";
	@ViewInject(R.id.et_username)
	private CustomCheckEditText et_username;
	@ViewInject(R.id.et_pwd)
	private CustomCheckEditText et_pwd;
	@ViewInject(R.id.et_yzm)
	private CustomEditText et_yzm;
	@ViewInject(R.id.top_center)
	private TextView top_center;

	@ViewInject(R.id.cb_agent)
	private CheckBox cb_agent;
	@ViewInject(R.id.yzm)
	private View yzm;
	@ViewInject(R.id.iv_yzm)
	private ImageView iv_yzm;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
		// Registers for TAG so onReceiveBroadcast can finish this activity.
		registerReceiverAtBase(new String[] { TAG });
	}

	private void setView() {
		top_center.setText("登录");
		et_username.setHint("请输入用户名");
		et_pwd.setHint("请输入密码");
		et_yzm.setHint("请输入验证码");
		et_pwd.setBackgroundStyle(false);
		et_username.setBackgroundStyle(false);
		et_yzm.setBackgroundStyle(false);
		// Masks the password characters.
		et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Restores the last saved username and password, and ticks cb_agent if that user was saved
		// as agent.
		LoginUserInfo userInfo = WebUtil.getLoginUserInfo();
		if (userInfo != null) {
			boolean agent = userInfo.isAgent();
			String userName = userInfo.getUserName();
			String userPwd = userInfo.getUserPwd();
			if (agent) {
				cb_agent.setChecked(true);
			}
			et_pwd.setText(userPwd);
			et_username.setText(userName);
		}
		/** 焦点监听 */
		et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The name is checked only when focus is lost; regaining focus hides the mark so
				// it does not show a stale result.
				if (!hasFocus) {
					String mail = et_username.getText().toString().trim();
					if (Util.isNull(mail)) {
						Util.show("邮箱不能为空！");
						et_username.setForkBg(R.drawable.checked_false);
					} else {
						checkedName(mail, et_username);
					}
				} else {
					et_username.setForkGone();
				}
			}
		});
	}

	/**
	 * 是否自动登录
	 * 
	 * @param buttonView
	 * @param isChecked
	 */
	@OnCompoundButtonCheckedChange({ R.id.cb_autoLogin, R.id.cb_agent })
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_autoLogin:
			if (isChecked)
				ConstUtil.ISAUTOLOGIN = true;
			else
				ConstUtil.ISAUTOLOGIN = false;
			break;

		case R.id.cb_agent:
			if (isChecked) {
				ConstUtil.ISAGENT = true;
				yzm.setVisibility(View.VISIBLE);
				// Loads the yzm image. Each tap on it clears ConstUtil.YZMCOOKIE before loading it
				// again.
				WebUtil.setHttpYZM(iv_yzm);
				iv_yzm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ConstUtil.YZMCOOKIE = "";
						WebUtil.setHttpYZM(iv_yzm);
					}
				});
			} else {
				ConstUtil.ISAGENT = false;
				yzm.setVisibility(View.GONE);
			}

			break;
		}

	}

	@OnClick({ R.id.tv_login, R.id.tv_register })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			String name = et_username.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			String yzmString = et_yzm.getText().toString().trim();
			// Checks run in order and only the first missing field is reported; the yzm field is
			// required only while ConstUtil.ISAGENT is set.
			if (name.equals("")) {
				Util.show("用户名不能为空！");
			} else if (pwd.equals("")) {
				Util.show("密码不能为空！");
			} else if (ConstUtil.ISAGENT && Util.isNull(yzmString)) {
				Util.show("验证码不能为空~");
			} else {
				login(name, pwd, yzmString);
			}
			break;

		case R.id.tv_register:
			Util.showIntent(context, MineRegisterActivity.class);
			break;
		}
	}

	/**
	 * 登录方法
	 * 
	 * @param name
	 * @param password
	 */
	private void login(final String name, final String password,
			final String yzmString) {
		Util.asynTask(context, "正在登录中...", new IAsynTask() {
			public void updateUI(Serializable runData) {
				if (runData != null) {
					String result = (String) runData;
					// An empty string is the success signal from run; any other string is a
					// message to show.
					if (result.equals("")) {
						LoginUserInfo info = new LoginUserInfo();
						info.setUserName(name);
						info.setUserPwd(password);
						WebUtil.setUser(info);
						// 登录成功 保存本地信息
						WebUtil.saveLocalUser(info);
						// Notifies receivers registered under RemindFragment.TAG and
						// MineFragment.TAG, then closes.
						sendBroadcast(new Intent(RemindFragment.TAG));
						sendBroadcast(new Intent(MineFragment.TAG));
						finish();
					} else {
						Util.show(result);
					}
				}
			}

			public Serializable run() {
				UserLoginServices u = new UserLoginServices();
				String result = "";
				// Any exception becomes a failure message. Without this, result would stay at its
				// empty default, which updateUI treats as success.
				try {
					result = u.readHTML(name, password, yzmString);
				} catch (Exception e) {
					e.printStackTrace();
					result = "登录失败：" + e.getMessage();
				}
				return result;
			}
		});
	}

	public void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		// Only this screen's own TAG closes it; other actions are left to the base handling.
		if (intent.getAction().equals(MineLoginActivity.TAG))
			finish();
	}

	/**
	 * 检查用户名
	 * 
	 * @param username
	 * @param cce
	 */
	private void checkedName(String username, final CustomCheckEditText cce) {
		WebMethod.getInstance().checkusername(username,
				new WebRequestCallBack() {
					public void success(Object result) {
						super.success(result);
						// A reply of exactly "ok" shows the checked_false mark; any other reply,
						// including null, shows checked_true.
						if (result != null && result.toString().equals("ok")) {
							cce.setForkBg(R.drawable.checked_false);
						} else {
							cce.setForkBg(R.drawable.checked_true);
						}
					}

					public void fail(Throwable e) {
						super.fail(e);
						// On a failed request the mark is hidden rather than left showing an old
						// result.
						cce.setForkGone();
					};
				});
	}
}
