package com.belvoria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvoria.config.ConstUtil;
import com.belvoria.net.WebUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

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
