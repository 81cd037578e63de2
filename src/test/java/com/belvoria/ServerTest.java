/*
 * Gives Robolectric tests a base that drives the app's screens against a local ProviderServer. The
 * class setup starts the server and makes it the HTTP proxy, and every test starts logged out.
 * Every test ends by waiting out background Util threads and idling the main looper. Static
 * helpers act by view id and pump the paused main looper through waitFor, settle or shown, so
 * queued UI work runs. They then read back text, toasts, dialogs, popups and started intents.
 */
package com.belvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvoria.activity.IndexActivity;
import com.belvoria.config.ConstUtil;
import com.belvoria.model.LoginUserInfo;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.net.WebUtil;
import com.belvoria.old.BuyProductUtil;
import com.belvoria.old.ProductType;
import com.belvoria.old.UserLoginServices;
import com.belvoria.old.UserRegisterServices;
import com.belvoria.utils.Util;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import provider.ProviderServer;

/**
 * 测试基类：启动替代服务器，让应用的地址经代理到它那里；等待后台任务和UI线程
 */
public abstract class ServerTest {
	protected static ProviderServer server;

	@BeforeClass
	public static void startServer() {
		server = ProviderServer.start();
		// Only the http.* properties are set, so only plain-HTTP connections made through java.net
		// go to the server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// An empty list overrides Java's default exclusion of localhost and 127.*, so no host
		// bypasses the proxy.
		System.setProperty("http.nonProxyHosts", "");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void logout() {
		// These ConstUtil fields are static, so without this reset a login would carry over from
		// one test into the next.
		ConstUtil.COOKIEMESSAGE = "";
		ConstUtil.COOKIEUSERNAME = "";
		ConstUtil.ISAGENT = false;
		WebUtil.setUser(null);
	}

	/** 等本测试的后台任务结束，它们对界面的更新在本测试里执行完，不留给下一个测试 */
	@After
	public void finishTasks() throws Exception {
		// A thread counts as running background work when its class is an inner class of Util (its
		// name starts with Util$); work on any other thread is not waited for.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(Util.class.getName() + "$")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 反复执行UI线程的任务，直到条件成立（最多20秒） */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after the condition, so the condition is always tried at
		// least once.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs queued main-thread work, such as results posted by background
			// threads, so waitFor(() -> true) simply drains the looper once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** 注册一个新用户并登录（应用自己的注册和登录类），返回用户名 */
	public static String signUp(String name, String pwd) {
		String result = UserRegisterServices.register("username=" + name + "&password=" + pwd + "&repassword=" + pwd
				+ "&mobi=" + name + "&email=" + name + "@mail.example", App.getInstance());
		// Any reply without the 成功 marker becomes the failure message.
		if (!result.contains("成功"))
			throw new AssertionError(result);
		String login = new UserLoginServices().readHTML(name, pwd, "");
		if (!login.isEmpty())
			throw new AssertionError(login);
		LoginUserInfo user = new LoginUserInfo();
		user.setUserName(name);
		user.setUserPwd(pwd);
		WebUtil.setUser(user);
		return name;
	}

	/** 打开这个界面刚启动的下一个界面 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from Robolectric's queue, so next, opened and
		// startedUri each consume one started screen, in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no screen started from " + from);
		// The class comes from the intent's component name; a caller that asks for another type
		// fails with ClassCastException at its assignment.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 界面上所有文字，用换行分开 */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// isShown also checks ancestors, so text under a hidden container is left out; buttons and
		// edit fields count, being TextViews.
		if (view instanceof TextView && view.isShown())
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	/** 让动画、界面刷新和延时任务走一秒 */
	public static void settle() {
		// Advances the paused main looper's clock by one second, running every task and animation
		// frame due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 等列表布局完成后界面上的文字 */
	public static String shown(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return texts(view);
	}

	public static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** 在输入框（或自定义输入框里的那个）填字 */
	public static void type(Activity a, int id, String text) {
		// A view that is not a TextView is treated as a custom input that holds an et_custom
		// TextView.
		View v = a.findViewById(id);
		((TextView) (v instanceof TextView ? v : v.findViewById(R.id.et_custom))).setText(text);
	}

	/** 启动首页 */
	public static IndexActivity openIndex() {
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	/** 启动首页并点一个标签 */
	public static IndexActivity openIndex(int tab) throws Exception {
		IndexActivity index = openIndex();
		index.findViewById(tab).performClick();
		waitFor(() -> true);
		return index;
	}

	/** 点击后出现的提示 */
	public static String toast(Activity a, int id) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 最近弹出的对话框的根视图 */
	public static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** 开着的提示对话框的正文，没有时为null */
	public static String dialogContent() {
		Dialog d = ShadowDialog.getLatestDialog();
		View content = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_dialog_content);
		return content == null ? null : text(content);
	}

	/** 在刚弹出的下拉框里点第i项，下拉框随之关闭；返回项数 */
	public static int pick(int i) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's content must hold the item container as its first child; items are addressed
		// by position.
		ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		items.getChildAt(i).performClick();
		assertFalse(popup.isShowing());
		return items.getChildCount();
	}

	/** 在刚弹出的下拉框里点文字为 item 的一项 */
	public static void pick(String item) {
		ViewGroup items = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).getChildAt(0);
		for (int i = 0; i < items.getChildCount(); i++)
			if (text(items.getChildAt(i)).equals(item)) {
				pick(i);
				return;
			}
		throw new AssertionError(item + " not in " + texts(items));
	}

	/** 产品列表、管理列表：输入关键字点搜索（搜索在图标的动画结束后执行） */
	public static void searchList(Activity list, String word) {
		type(list, R.id.et_search2, word);
		list.findViewById(R.id.iv_search2).performClick();
		// The one second lets the icon animation end and the search run, so results can be read
		// right after.
		settle();
	}

	/** 这个界面刚打开的是 screen，返回它的 Intent */
	public static Intent opened(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A missing intent fails the assertion with null rather than a NullPointerException; the
		// same holds in startedUri.
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/** 这个界面刚发出的 action 意图（如拨号、打开网页）的地址 */
	public static String startedUri(Activity from, String action) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(action, intent == null ? null : intent.getAction());
		return intent.getDataString();
	}

	/** 发一个 WebMethod 请求，等它的回答 */
	public static String call(Consumer<WebRequestCallBack> request) throws Exception {
		final String[] got = new String[1];
		request.accept(new WebRequestCallBack() {
			public void success(Object result) {
				// Only success is handled; a request that never succeeds leaves the slot null, and
				// waitFor times out after 20 seconds.
				got[0] = result.toString();
			}
		});
		waitFor(() -> got[0] != null);
		return got[0];
	}

	/** 用应用自己的购买类买一个产品 */
	public static void buy(ProductType type, String param) {
		// openHint turns the raw reply into a message; success means that message contains 开通成功.
		String msg = WebUtil.openHint(new BuyProductUtil().readHTML(new StringBuffer(param), type));
		assertTrue(msg, msg.contains("开通成功"));
	}
}
