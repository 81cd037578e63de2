package com.belvoria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Activity;
import android.content.Intent;

import com.belvoria.config.ConstUtil;
import com.belvoria.model.LoginUserInfo;
import com.belvoria.net.WebUtil;
import com.belvoria.old.UserLoginServices;
import com.belvoria.old.UserRegisterServices;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import provider.ProviderServer;

/**
 * 测试基类：启动替代服务器，让应用的地址经代理到它那里；等待后台任务和UI线程
 */
public abstract class ServerTest {
	protected static ProviderServer server;

	@BeforeClass
	public static void startServer() {
		server = ProviderServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void logout() {
		ConstUtil.COOKIEMESSAGE = "";
		ConstUtil.COOKIEUSERNAME = "";
		ConstUtil.ISAGENT = false;
		WebUtil.setUser(null);
	}

	/** 反复执行UI线程的任务，直到条件成立（最多20秒） */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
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
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no screen started from " + from);
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 界面上所有文字，用换行分开 */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView && view.isShown())
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}
}
