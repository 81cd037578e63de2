/*
 * Smoke tests for the app shell, run on Robolectric and built on ServerTest. One test clicks each
 * bottom tab and checks which fragment is visible, then recreates the activity and counts the
 * restored fragments. Another launches every screen with the extras its callers send and checks
 * that a layout was inflated. The last checks that Util.asynTask runs its work off the main looper
 * and delivers the result back on it.
 */
package com.belvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.belvoria.activity.IndexActivity;
import com.belvoria.activity.main.*;
import com.belvoria.activity.mine.*;
import com.belvoria.activity.set.*;
import com.belvoria.fragment.MainFragment;
import com.belvoria.fragment.MineFragment;
import com.belvoria.fragment.RemindFragment;
import com.belvoria.fragment.SetFragment;
import com.belvoria.model.ManageInfo;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;
import com.belvoria.view.scan.CaptureActivity;
import com.share.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** 启动、四个标签、每个界面都能打开、异步任务 */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends ServerTest {

	@Test
	public void indexShowsEachTabsFragment() throws Exception {
		IndexActivity index = openIndex();
		// These arrays run in parallel: clicking tabs[i] must leave shown[i] as the only visible
		// fragment, so their order has to match.
		int[] tabs = { R.id.rb_main, R.id.rb_shop, R.id.rb_mine, R.id.rb_set };
		Class<?>[] shown = { MainFragment.class, RemindFragment.class, MineFragment.class, SetFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			index.findViewById(tabs[i]).performClick();
			// The condition is already true, so this is only a settle step between the click and
			// the fragment checks.
			waitFor(() -> true);
			// The class name is the failure message. Each fragment must be visible exactly when it
			// is the one expected for this tab, so a fragment stacked over another fails here.
			for (Fragment f : index.getSupportFragmentManager().getFragments())
				assertEquals(f.getClass().getSimpleName(), f.getClass() == shown[i], f.isVisible());
		}
		// 重建（如旋转屏幕）后用回恢复的fragment，不再叠加新的
		ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
		// recreate destroys the activity and starts a new instance from its saved state, as a
		// rotation does.
		controller.recreate();
		waitFor(() -> true);
		List<Fragment> tabsShown = controller.get().getSupportFragmentManager().getFragments();
		// Nulls are filtered because the fragment list can hold empty slots. Exactly four means
		// the restored tabs were reused; more would mean new ones were added on top.
		assertEquals(4, tabsShown.stream().filter(f -> f != null).count());
		// Takes the first fragment in the list and checks its own children: three are restored and
		// only one is shown.
		List<Fragment> children = tabsShown.get(0).getChildFragmentManager().getFragments();
		assertEquals(3, children.stream().filter(f -> f != null).count());
		assertEquals(1, children.stream().filter(f -> f != null && f.isVisible()).count());
	}

	@Test
	public void everyScreenOpensWithItsCallersExtras() throws Exception {
		HashMap<String, String> product = new HashMap<String, String>();
		product.put("id", "1");
		product.put("name", "香港云主机");
		product.put("price", "300");
		ManageInfo info = new ManageInfo();
		// Each row is the activity class followed by extra key and value pairs. For example, {
		// MainDomainActivity.class, "from", 2 } puts the Integer 2 under "from".
		Object[][] screens = {
				{ MainAppActivity.class }, { MainDomainActivity.class, "from", 2 },
				{ MainDomainOpenActivity.class, "data", "abc.com,55元1年,未注册" },
				{ MainDomainQueryActivity.class, "list", new ArrayList<String>(Arrays.asList(".com")), "domain", "abc" },
				{ MainHostActivity.class }, { MainHostOpenActivity.class, "map", product },
				{ MainIdcActivity.class }, { MainIdcOpenActivity.class, "map", product },
				{ MainMailActivity.class }, { MainMailOpenActivity.class, "map", product },
				{ MainSalesDetailActivity.class, "id", "1" }, { MainVPSActivity.class },
				{ MainVPSOpenActivity.class, "map", product }, { MainWebViewActivity.class, "href", "/news/1.html" },
				{ MainYunActivity.class }, { MainYunOpenActivity.class, "map", product },
				{ MineFinanceActivity.class }, { MineLoginActivity.class }, { MineManageActivity.class, "type", 3 },
				{ MineMyOrderActivity.class }, { MineParseActivity.class, "info", info }, { MinePayActivity.class },
				{ MineRegisterActivity.class }, { MineRenewActivity.class, "info", info, "type", 1 },
				{ MineShareActivity.class, "map", product }, { MineUserActivity.class },
				{ MineWorkOrderActivity.class, "type", 1 }, { OrderPayActivity.class, "money", "100" },
				{ SetAboutActivity.class }, { SetGuideActivity.class }, { SetHistroyActivity.class },
				{ SetPwdActivity.class }, { CaptureActivity.class } };
		for (Object[] screen : screens) {
			Intent intent = new Intent(App.getInstance(), (Class<?>) screen[0]);
			// Every value goes through the Serializable overload of putExtra, so a value that is
			// not Serializable would throw ClassCastException at the cast.
			for (int i = 1; i < screen.length; i += 2)
				intent.putExtra((String) screen[i], (Serializable) screen[i + 1]);
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) screen[0], intent).setup().get();
			waitFor(() -> true);
			// A content view with at least one child shows that the screen inflated a layout from
			// these extras without crashing. The class name identifies the failing screen.
			assertTrue(screen[0].toString(), ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
		}
		// Launched with no extras, this entry activity is expected to be finishing straight after
		// setup.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}

	@Test
	public void asynTaskRunsOffTheMainThreadAndUpdatesOnIt() throws Exception {
		// These are arrays because locals captured by the anonymous class must be effectively
		// final. onMain[0] records the thread of run and onMain[1] that of updateUI.
		final boolean[] onMain = new boolean[2];
		final String[] got = new String[1];
		Util.asynTask(new IAsynTask() {
			public Serializable run() {
				onMain[0] = Looper.myLooper() == Looper.getMainLooper();
				return "done";
			}

			public void updateUI(Serializable data) {
				onMain[1] = Looper.myLooper() == Looper.getMainLooper();
				got[0] = (String) data;
			}
		});
		// Waits until updateUI has stored the result, so both thread flags below are set.
		waitFor(() -> got[0] != null);
		assertFalse(onMain[0]);
		assertTrue(onMain[1]);
		assertEquals("done", got[0]);
	}
}
