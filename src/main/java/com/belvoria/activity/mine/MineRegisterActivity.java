/*
 * Registers a new account from an email, a phone number and a password entered twice. Each field
 * is checked when it loses focus and shows a check or cross mark; email and phone also go to the
 * server's checkusername call, which sets the mark from its reply. Tapping register repeats all
 * checks in one pass. register then builds a form body and posts it through UserRegisterServices
 * in an async task. On a reply containing "成功" it logs in with the phone and password, broadcasts
 * to the login screen and closes.
 */
package com.belvoria.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.net.WebUtil;
import com.belvoria.old.UserRegisterServices;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;
import com.belvoria.view.edittext.CustomCheckEditText;

import java.io.Serializable;
import java.net.URLEncoder;

@ContentView(R.layout.mine_register_activity)
public class MineRegisterActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.et_mail)
	private CustomCheckEditText et_mail;
	@ViewInject(R.id.et_phone)
	private CustomCheckEditText et_phone;
	@ViewInject(R.id.et_pwd)
	private CustomCheckEditText et_pwd;
	@ViewInject(R.id.et_repwd)
	private CustomCheckEditText et_repwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
	}

	private void setView() {
		top_center.setText("注册");
		et_mail.setHint("邮箱");
		et_phone.setHint("手机号");
		et_pwd.setHint("密码");
		et_repwd.setHint("确认密码");
		et_mail.setBackgroundStyle(false);
		et_phone.setBackgroundStyle(false);
		et_pwd.setBackgroundStyle(false);
		et_repwd.setBackgroundStyle(false);
		// The phone field gets a phone keypad, and both password fields mask their text.
		et_phone.setInputType(EditorInfo.TYPE_CLASS_PHONE);
		et_pwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		et_repwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		
		et_mail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean falg) {
				if (falg == false) {
					String mail = et_mail.getText().toString().trim();
					if (Util.isNull(mail)) {
						Util.show("邮箱不能为空！");
						et_mail.setForkBg(R.drawable.checked_false);
					} else if (!Util.isEmail(mail)) {
						Util.show("邮箱格式错误！");
						et_mail.setForkBg(R.drawable.checked_false);
					} else {
						// Only a non-empty, well-formed address reaches the server check, so bad
						// input never costs a request.
						checkedName(mail ,et_mail);
					}
				} else {
					et_mail.setForkGone();
				}
			}
		});
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean falg) {
				if (falg == false) {
					String phone = et_phone.getText().toString().trim();
					if (Util.isNull(phone)) {
						Util.show("手机号不能为空！");
						et_phone.setForkBg(R.drawable.checked_false);
					} else if (!Util.isPhoneNumber(phone)) {
						Util.show("手机号码格式错误！");
						et_phone.setForkBg(R.drawable.checked_false);
					} else {
						// The phone goes through the same checkedName call as the email because
						// registration sends the phone as the username.
						checkedName(phone ,et_phone);
					}
				} else {
					et_phone.setForkGone();
				}
			}
		});
		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean falg) {
				if (falg == false) {
					String pwd = et_pwd.getText().toString().trim();
					// Length is measured after trimming, so " abc12 " counts as 5 and fails the
					// 6-character minimum.
					if (pwd.length() < 6) {
						Util.show("密码不能小于6位！");
						et_pwd.setForkBg(R.drawable.checked_false);
					} else {
						et_pwd.setForkBg(R.drawable.checked_true);
					}
				} else {
					et_pwd.setForkGone();
				}
			}
		});
		et_repwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The match is re-checked only when the confirm field changes. Editing the first
				// password afterwards leaves this mark as it was until the confirm field is edited
				// again.
				String pwd = et_pwd.getText().toString().trim();
				String repwd = et_repwd.getText().toString().trim();
				if (!pwd.equals(repwd)) {
					et_repwd.setForkBg(R.drawable.checked_false);
				} else {
					et_repwd.setForkBg(R.drawable.checked_true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	@OnClick(R.id.tv_register)
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_register:
			String mail = et_mail.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			String repwd = et_repwd.getText().toString().trim();
			// Checks run in a fixed order: emptiness first, then email and phone format, then the
			// match, then length. The first failure shows its message and stops.
			if (Util.isNull(mail)) {
				Util.show("邮箱不能为空！");
				return;
			}else if(Util.isNull(phone)){
				Util.show("手机号不能为空！");
				return;
			}
			if (Util.isNull(pwd) || Util.isNull(repwd)) {
				Util.show("密码不能为空！");
				return;
			} else if (!Util.isEmail(mail)) {
				Util.show("邮箱格式错误！");
				return;
			} else if (!Util.isPhoneNumber(phone)) {
				Util.show("手机号码格式错误！");
				return;
			}else if (!pwd.equals(repwd)) {
				Util.show("两次输入的密码不相同！");
				return;
			} else if (pwd.length() < 6) {
				Util.show("密码不能小于6位！");
				return;
			} else {
				// repwd equals pwd at this point because the match was checked just above.
				register(mail, phone, repwd);
			}
			break;
		}
	}

	private void register(final String mail, final String phone,
			final String pwd) {
		Util.asynTask(context, "正在注册中...", new IAsynTask() {
			@Override
			public void updateUI(Serializable runData) {
				// runData is read as the String message that run returned. Success is detected
				// only by the text containing "成功"; any other message is just shown and the screen
				// stays open.
				String result = (String) runData;
				if (!Util.isNull(result)) {
					Util.show(result);
					if (result.contains("成功")) {
						// The phone, not the email, is used as the login name, matching the
						// username field sent in run.
						WebUtil.reLogin(context, phone, pwd, "", true);
						// The broadcast's action is MineLoginActivity.TAG, so any receiver
						// registered for that action hears about the new account.
						sendBroadcast(new Intent(MineLoginActivity.TAG));
						finish();
					}
				}
			}

			@Override
			public Serializable run() {
				// result starts as an empty string and is returned unchanged if building or
				// sending the request throws.
				String result = "";
				try {
					// 参数：用户名，密码，重复密码，用户类型，姓名（身份证的），联系人（名字的），客服经理，省，市，城区，地址，固定电话，手机号码，邮箱，QQ号，验证码（为空）

					/** 注册时的信息汇总 */
					String userName = phone;// tel
					String userPass = pwd;
					String pass_ok = pwd;
					String usertype = "";// 用户类型
					String compName = "";// 姓名
					String contact = "";// 联系人
					String kefuName = "";// 客服经理
					String address = "";// 地址
					String mobile = phone;// 手机
					String email = mail;// 邮箱
					String QQ = "";// QQ
					String yzm = "";// 验证码

					// The body is form-encoded. Free-text fields are URL-encoded in GBK, while
					// username, tel, mobi, qq, vcode and kefunow are appended raw. Province, city,
					// district and act are sent blank, and Source_ is always mobile.
					StringBuffer sb = new StringBuffer();
					sb.append("username=" + userName);
					sb.append("&password=" + URLEncoder.encode(userPass, "GBK"));
					sb.append("&repassword=" + URLEncoder.encode(pass_ok, "GBK"));
					sb.append("&u_class=" + URLEncoder.encode(usertype, "GBK"));
					sb.append("&truename=" + URLEncoder.encode(compName, "GBK"));
					sb.append("&contact=" + URLEncoder.encode(contact, "GBK"));
					sb.append("&kefunow=" + kefuName);
					sb.append("&u_province=");
					sb.append("&u_city=");
					sb.append("&u_citym=");
					sb.append("&address=" + URLEncoder.encode(address, "GBK"));
					sb.append("&tel=" + phone);
					sb.append("&Source_=mobile");
					sb.append("&mobi=" + mobile);
					sb.append("&email=" + URLEncoder.encode(email, "GBK"));
					sb.append("&qq=" + QQ);
					sb.append("&vcode=" + yzm);
					sb.append("&act=");
					result = UserRegisterServices.register(sb.toString(),
							context);
				} catch (Exception e) {
				}
				return result;
			}
		});

	}
	/**
	 * Asks the server whether username is acceptable. Only a reply of exactly "ok" gives a check
	 * mark; any other reply, a null result or a failed request gives a cross.
	 */
	private void checkedName(String username ,final CustomCheckEditText cce) {
		WebMethod.getInstance().checkusername( username, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				if(result!=null&&result.toString().equals("ok")){
					cce.setForkBg(R.drawable.checked_true);
				}else{
					cce.setForkBg(R.drawable.checked_false);
				}
			}
			@Override
			public void fail(Throwable e) {
				super.fail(e);
				cce.setForkBg(R.drawable.checked_false);
			}
		});
	}
}
