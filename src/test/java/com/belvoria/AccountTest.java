/*
 * Robolectric tests that drive the account screens end to end against the test server that
 * ServerTest provides. Each test builds its state with helpers such as signUp, logout and
 * server.credit, and opens IndexActivity on a tab. It then clicks and types, and checks toasts,
 * dialog text, screen text, the unread badge or started intents. Server-backed results arrive
 * asynchronously, so those checks go through waitFor. Login state is shared statically in
 * ConstUtil, so each test signs up or logs out as its scenario needs.
 */
package com.belvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvoria.activity.IndexActivity;
import com.belvoria.activity.mine.MineLoginActivity;
import com.belvoria.config.ConstUtil;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebUtil;
import com.belvoria.old.ManageUtils;
import com.belvoria.old.ProductType;
import com.belvoria.view.shaperadiobutton.ShapeRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.regex.Pattern;

/** 账户：注册、登录退出、余额、充值、资料、密码、历史、财务、工单、消息 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
	private IndexActivity index;
	/**
	 * The current month in the format the finance and history screens use for their group headers,
	 * so those assertions hold in any month.
	 */
	private final String month = new SimpleDateFormat("yyyy年MM月").format(new Date());

	/**
	 * Clicks and then calls waitFor with a condition that is already true, so control passes
	 * through waitFor once before the next step; the activity is returned so next(...) can pick up
	 * what it started.
	 */
	private static <T extends Activity> T click(T a, int id) throws Exception {
		a.findViewById(id).performClick();
		waitFor(() -> true);
		return a;
	}

	/**
	 * The same step for a view inside a dialog or a list row, where there is no activity to
	 * return.
	 */
	private static void click(View root, int id) throws Exception {
		root.findViewById(id).performClick();
		waitFor(() -> true);
	}

	/**
	 * The registration fields are compound views with an inner et_custom; moving focus away from a
	 * field is what triggers that field's check in these tests.
	 */
	private static void focus(Activity a, int id) {
		a.findViewById(id).findViewById(R.id.et_custom).requestFocus();
	}

	/** 输入框右侧标记的图片，未显示时为0 */
	private static int mark(Activity a, int id) {
		ImageView iv = (ImageView) a.findViewById(id).findViewById(R.id.iv_fork);
		// getCreatedFromResId gives the drawable's resource id, so results compare directly with
		// R.drawable.checked_true or checked_false.
		return iv.isShown() ? shadowOf(iv.getDrawable()).getCreatedFromResId() : 0;
	}

	/**
	 * The unread-message count drawn on the second tab button.
	 */
	private int badge() {
		return ((ShapeRadioButton) index.getRadiaoButton(1)).getTextNum();
	}

	/**
	 * A valid registration logs the new user in: the screen finishes, and the mine tab shows the
	 * phone number as the user name with a zero balance.
	 */
	@Test
	public void registerThenLoggedInWithBalance() throws Exception {
		index = openIndex(R.id.rb_mine);
		Activity reg = next(click(index, R.id.mine_register));
		type(reg, R.id.et_mail, "u6reg@mail.example");
		type(reg, R.id.et_phone, "13900000061");
		// 密码里的 & 和 + 原样注册，随后用它登录
		type(reg, R.id.et_pwd, "sec&ret+61");
		type(reg, R.id.et_repwd, "sec&ret+61");
		assertEquals("注册成功", toast(reg, R.id.tv_register));
		assertTrue(reg.isFinishing());
		waitFor(() -> shown(index).contains("用户名：13900000061\n账户余额：0.00元"));
	}

	/**
	 * Walks the field checks in order: empty mail on submit, then a bad mail, then the phone taken
	 * by the earlier signUp, which is checked against the server on focus loss, hence waitFor.
	 * Then come a short password and mismatched passwords. Finally the server refuses the taken
	 * name, and the screen stays open.
	 */
	@Test
	public void registerChecksFieldsMarksAndTakenName() throws Exception {
		signUp("13900000062", "secret62");
		logout();
		index = openIndex(R.id.rb_mine);
		Activity reg = next(click(index, R.id.mine_register));
		assertEquals("邮箱不能为空！", toast(reg, R.id.tv_register));
		focus(reg, R.id.et_mail);
		type(reg, R.id.et_mail, "u6bad");
		// The reset ensures the assertion below sees only the toast raised by this focus change.
		ShadowToast.reset();
		focus(reg, R.id.et_phone);
		assertEquals("邮箱格式错误！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.checked_false, mark(reg, R.id.et_mail));
		type(reg, R.id.et_mail, "u6bad@mail.example");
		focus(reg, R.id.et_mail);
		focus(reg, R.id.et_phone);
		waitFor(() -> mark(reg, R.id.et_mail) == R.drawable.checked_true);
		type(reg, R.id.et_phone, "13900000062");
		focus(reg, R.id.et_pwd);
		waitFor(() -> mark(reg, R.id.et_phone) == R.drawable.checked_false);
		type(reg, R.id.et_pwd, "12345");
		focus(reg, R.id.et_repwd);
		assertEquals("密码不能小于6位！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.checked_false, mark(reg, R.id.et_pwd));
		type(reg, R.id.et_pwd, "secret62");
		type(reg, R.id.et_repwd, "secret6");
		assertEquals(R.drawable.checked_false, mark(reg, R.id.et_repwd));
		assertEquals("两次输入的密码不相同！", toast(reg, R.id.tv_register));
		type(reg, R.id.et_repwd, "secret62");
		assertEquals(R.drawable.checked_true, mark(reg, R.id.et_repwd));
		assertEquals("用户名已被注册", toast(reg, R.id.tv_register));
		assertFalse(reg.isFinishing());
	}

	/**
	 * Logs in through the screen and checks name, balance and badge. It then clears the in-memory
	 * login and reruns App.onCreate, so the same values must come back from the copies that
	 * readHTML saved.
	 */
	@Test
	public void loginKeepsSessionAcrossRestart() throws Exception {
		signUp("u6login", "secret63");
		logout();
		server.credit("u6login", 88);
		index = openIndex(R.id.rb_shop);
		// No messages are counted before login.
		assertEquals(0, badge());
		click(index, R.id.rb_mine);
		Activity login = next(click(index, R.id.mine_login));
		type(login, R.id.et_username, "u6login");
		type(login, R.id.et_pwd, "secret63");
		click(login, R.id.tv_login);
		waitFor(login::isFinishing);
		waitFor(() -> shown(index).contains("用户名：u6login\n账户余额：88.00元") && badge() == 2);
		assertEquals("u6login", WebUtil.getLoginUserInfo().getUserName());
		// 重启应用：内存中的登录状态丢失，App 从保存的副本恢复
		logout();
		App.getInstance().onCreate();
		index = openIndex(R.id.rb_mine);
		waitFor(() -> shown(index).contains("用户名：u6login\n账户余额：88.00元") && badge() == 2);
	}

	/**
	 * Empty fields and a wrong password are refused first. Ticking cb_agent loads a code image and
	 * stores its cookie, and server.vcode reads the right answer for that cookie. A code chosen to
	 * differ is rejected before the fresh code logs in.
	 */
	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndWrongCode() throws Exception {
		signUp("u6agent", "secret64");
		logout();
		index = openIndex(R.id.rb_mine);
		Activity login = next(click(index, R.id.mine_login));
		assertEquals("用户名不能为空！", toast(login, R.id.tv_login));
		type(login, R.id.et_username, "u6agent");
		assertEquals("密码不能为空！", toast(login, R.id.tv_login));
		type(login, R.id.et_pwd, "secret00");
		assertEquals("用户名或密码错误", toast(login, R.id.tv_login));
		type(login, R.id.et_pwd, "secret64");
		click(login, R.id.cb_agent);
		ImageView code = (ImageView) login.findViewById(R.id.iv_yzm);
		waitFor(() -> code.isShown() && code.getDrawable() != null && !ConstUtil.YZMCOOKIE.isEmpty());
		assertEquals("验证码不能为空~", toast(login, R.id.tv_login));
		String right = server.vcode(ConstUtil.YZMCOOKIE);
		// Picks a code that is guaranteed to differ from the right one.
		type(login, R.id.et_yzm, right.equals("0000") ? "1111" : "0000");
		assertEquals("验证码错误", toast(login, R.id.tv_login));
		assertFalse(login.isFinishing());
		// 用过的验证码作废：点图片换一张
		click(login, R.id.iv_yzm);
		waitFor(() -> !ConstUtil.YZMCOOKIE.isEmpty() && server.vcode(ConstUtil.YZMCOOKIE) != null);
		type(login, R.id.et_yzm, server.vcode(ConstUtil.YZMCOOKIE));
		click(login, R.id.tv_login);
		waitFor(login::isFinishing);
		waitFor(() -> shown(index).contains("用户名：u6agent"));
	}

	/**
	 * Every account entry asks for login through a dialog and starts nothing. The dialog's left
	 * button opens MineLoginActivity, and logging out while logged out only shows a toast.
	 */
	@Test
	public void loggedOutEntriesAskToLogIn() throws Exception {
		index = openIndex(R.id.rb_mine);
		int[] mine = { R.id.mine_myorder, R.id.mine_pay, R.id.mine_work_order, R.id.mine_finance, R.id.mine_share,
				R.id.mine_user, R.id.mine_servicer, R.id.mine_domain, R.id.mine_mycloud, R.id.mine_vps, R.id.mine_mail,
				R.id.mine_trusteeship, R.id.mine_parse, R.id.rb_set, R.id.set_pwd, R.id.set_histroy, R.id.set_feedback };
		for (int id : mine) {
			ShadowDialog.reset();
			click(index, id);
			// rb_set only switches tabs, so no login dialog is expected for it.
			if (id != R.id.rb_set)
				assertEquals("你还没登录哦~", dialogContent());
			assertNull(shadowOf(index).getNextStartedActivity());
		}
		click(dialog(), R.id.dialog_left);
		opened(index, MineLoginActivity.class);
		click(index, R.id.rb_mine);
		assertEquals("您还未登录～", toast(index, R.id.mine_exit));
	}

	/**
	 * Messages appear in the shop tab list, and the badge counts them. Deleting the top one lowers
	 * the badge; confirming logout sets it to 0 and shows the logged-out view.
	 */
	@Test
	public void remindListsMessagesAndExitRefetches() throws Exception {
		signUp("u6msg", "secret65");
		server.credit("u6msg", 10);
		index = openIndex(R.id.rb_shop);
		ListView list = (ListView) index.findViewById(R.id.listview);
		waitFor(() -> badge() == 2 && shown(list).contains("账户充值\n已入账10.00元"));
		assertTrue(shown(list).contains("欢迎注册"));
		// The first row is the top-up notice, and its fork icon deletes it.
		click(list.getChildAt(0), R.id.iv_fork);
		waitFor(() -> badge() == 1);
		assertFalse(shown(list).contains("账户充值"));
		ShadowDialog.reset();
		click(index, R.id.rb_mine);
		click(index, R.id.mine_exit);
		assertEquals("确定要退出登录？", dialogContent());
		click(dialog(), R.id.dialog_left);
		waitFor(() -> badge() == 0);
		assertTrue(index.findViewById(R.id.login_no).isShown());
	}

	/**
	 * Paying opens ACTION_VIEW on the payment page from ManageUtils.MENU_THREE[3][1] with a
	 * numeric orderid appended; nothing is actually paid.
	 */
	@Test
	public void topUpCreatesAnUnpaidOrder() throws Exception {
		signUp("u6pay", "secret66");
		index = openIndex(R.id.rb_mine);
		Activity pay = next(click(index, R.id.mine_pay));
		assertEquals("请输入金额", toast(pay, R.id.btn_pay));
		type(pay, R.id.et_money, "50");
		Activity order = next(click(pay, R.id.btn_pay));
		assertTrue(shown(order).contains("充值金额：50元"));
		click(order, R.id.tv_pay);
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		String url = startedUri(order, Intent.ACTION_VIEW);
		// Pattern.quote makes the page address match literally, so only the order id is matched as
		// digits.
		assertTrue(url, url.matches(Pattern.quote(ManageUtils.MENU_THREE[3][1] + "?orderid=") + "\\d+"));
		// 订单未支付，余额不变
		index = openIndex(R.id.rb_mine);
		waitFor(() -> shown(index).contains("账户余额：0.00元"));
	}

	/**
	 * One activity serves both work orders and feedback, told apart by its title and type label;
	 * both submissions then appear on the shop tab with their type in brackets.
	 */
	@Test
	public void workOrderAndFeedbackReachTheServer() throws Exception {
		signUp("u6work", "secret67");
		index = openIndex(R.id.rb_mine);
		Activity work = next(click(index, R.id.mine_work_order));
		assertEquals("提交工单 技术支持", text(work, R.id.top_center) + " " + text(work, R.id.tv_work_order_type));
		assertEquals("请输入标题", toast(work, R.id.tv_work_order));
		type(work, R.id.et_title, "无法登录FTP");
		assertEquals("请输入问题描述", toast(work, R.id.tv_work_order));
		type(work, R.id.et_problem, "连接超时");
		click(work, R.id.tv_work_order);
		waitFor(work::isFinishing);
		click(index, R.id.rb_set);
		Activity back = next(click(index, R.id.set_feedback));
		assertEquals("意见反馈 意见反馈", text(back, R.id.top_center) + " " + text(back, R.id.tv_work_order_type));
		type(back, R.id.et_title, "希望支持夜间模式");
		type(back, R.id.et_problem, "晚上看着刺眼");
		click(back, R.id.tv_work_order);
		waitFor(back::isFinishing);
		index = openIndex(R.id.rb_shop);
		waitFor(() -> shown(index).contains("【技术支持】无法登录FTP") && shown(index).contains("【意见反馈】希望支持夜间模式"));
	}

	/**
	 * The profile first shows the values from sign-up, where signUp used the name as the phone. It
	 * is then changed through WebMethod directly rather than the screen, so a newly opened screen
	 * must show the new values.
	 */
	@Test
	public void userDataShowsAndUpdates() throws Exception {
		signUp("u6user", "secret68");
		index = openIndex(R.id.rb_mine);
		Activity user = next(click(index, R.id.mine_user));
		waitFor(() -> shown(user).contains("用户名：u6user\n姓名：\n手机：u6user\n电话：\n邮箱：u6user@mail.example"));
		call(cb -> WebMethod.getInstance().Update_User_Info("13900000068", "new68@mail.example", cb));
		Activity again = next(click(index, R.id.mine_user));
		waitFor(() -> shown(again).contains("手机：13900000068\n电话：\n邮箱：new68@mail.example"));
	}

	/**
	 * After a credit of 200 and a one-year host purchase of 120, the ledger groups both entries
	 * under the current month, and the balance shows 80.00.
	 */
	@Test
	public void financeGroupsTheLedgerByMonth() throws Exception {
		signUp("u6fin", "secret69");
		server.credit("u6fin", 200);
		buy(ProductType.HOST, "id=101&year=1&ServerlistID=1&Ftpname=u6fin&Ftppassword=x");
		index = openIndex(R.id.rb_mine);
		Activity fin = next(click(index, R.id.mine_finance));
		waitFor(() -> shown(fin).contains(month + "\n购买香港云空间入门型1年\n-120.00元"));
		assertTrue(shown(fin).contains("在线充值\n200.00元"));
		waitFor(() -> shown(index).contains("账户余额：80.00元"));
	}

	/**
	 * Checks the version toast and the about page's dial intent, then the password change. The new
	 * passwords must match and the old one must be right. After success, the saved password from
	 * WebUtil.getUser and the mail both update, and the history lists logins under the month
	 * header.
	 */
	@Test
	public void settingsPasswordHistoryVersionAbout() throws Exception {
		signUp("u6set", "secret70");
		index = openIndex(R.id.rb_set);
		assertEquals("已是最新版！", toast(index, R.id.set_version));
		Activity about = next(click(index, R.id.set_about));
		click(about, R.id.tv_service_phone);
		assertEquals("tel:400-000-0000", startedUri(about, Intent.ACTION_DIAL));
		Activity pwd = next(click(index, R.id.set_pwd));
		waitFor(() -> shown(pwd).contains("u6set\nu6set\nu6set@mail.example"));
		type(pwd, R.id.et_4, "secret70");
		type(pwd, R.id.et_5, "newpass70");
		type(pwd, R.id.et_6, "newpass07");
		assertEquals("两次输入的新密码不匹配", toast(pwd, R.id.tv_sure));
		// et_6 is retyped in this step, so the old password is the only wrong value.
		type(pwd, R.id.et_4, "wrongpw70");
		type(pwd, R.id.et_6, "newpass70");
		assertEquals("用户名或密码错误", toast(pwd, R.id.tv_sure));
		type(pwd, R.id.et_4, "secret70");
		// A + in the mail checks that form values are encoded, since an unencoded + would arrive
		// as a space.
		type(pwd, R.id.et_3, "u6+set@mail.example");
		assertEquals("修改成功", toast(pwd, R.id.tv_sure));
		assertTrue(pwd.isFinishing());
		waitFor(() -> "newpass70".equals(WebUtil.getUser().getUserPwd()));
		Activity again = next(click(index, R.id.set_pwd));
		waitFor(() -> shown(again).contains("u6set\nu6set\nu6+set@mail.example"));
		Activity hist = next(click(index, R.id.set_histroy));
		// (?s) lets .* cross line breaks; the month header is followed by a login-IP line, a
		// timestamp line and another login-IP line.
		waitFor(() -> shown(hist).matches("(?s).*" + month + "\n登录IP：127.0.0.1\n[-0-9 :]+\n登录IP：127.0.0.1\n.*"));
	}

	/**
	 * Points http.proxyPort at a throwaway HttpServer that records each request's URI and body. A
	 * password change and a profile fetch run through it, and then the port goes back to the test
	 * server. Both requests must target a domain_xhccl page and carry userpassword with a
	 * word-character value.
	 */
	@Test
	public void passwordsGoInTheFormNotTheAddress() throws Exception {
		signUp("u6form", "secret72");
		List<String> seen = new ArrayList<String>();
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer spy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		spy.createContext("/", ex -> {
			seen.add(ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes()));
			// A fixed two-byte reply lets each client call complete.
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		spy.start();
		System.setProperty("http.proxyPort", String.valueOf(spy.getAddress().getPort()));
		try {
			call(cb -> WebMethod.getInstance().User_pwd("u6form", "", "", WebUtil.getUsePwd(), "newpass72", cb));
			call(cb -> WebMethod.getInstance().Get_User_Info(cb));
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			spy.stop(0);
		}
		// Exactly two requests are expected, one per call.
		assertEquals(2, seen.size());
		for (String request : seen)
			assertTrue(request, request.matches("\\S*domain_xhccl\\w*\\.asp \\S*userpassword=\\w+\\S*"));
	}

	/**
	 * The order screen's float_vip button goes back to IndexActivity, finishes the order screen
	 * and shows the logged-in mine view.
	 */
	@Test
	public void myOrderHasTitleAndFloatButtons() throws Exception {
		signUp("u6order", "secret71");
		index = openIndex(R.id.rb_mine);
		Activity order = next(click(index, R.id.mine_myorder));
		assertTrue(shown(order).contains("我的订单"));
		IndexActivity back = next(click(order, R.id.float_vip));
		assertTrue(order.isFinishing());
		assertTrue(back.findViewById(R.id.login_success).isShown());
	}
}
