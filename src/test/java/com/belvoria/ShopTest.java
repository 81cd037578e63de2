/*
 * Tests the shop screens with Robolectric against ProviderServer's catalogue. The home test covers
 * the page's ads, tiles, product cards and more-links, and another covers the product lists with
 * paging, search and region tabs. The purchase tests cover the open screens' room and year pickers
 * and prices, a credited purchase that is charged and then listed under the mine tab, and refusals
 * before login, with missing fields and without balance; a last test checks the software page's
 * dial action. Tests click by view id and follow each started intent in order with next or opened.
 * The expected names, counts and prices are those of the server's catalogue.
 */
package com.belvoria;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.belvoria.activity.IndexActivity;
import com.belvoria.activity.main.*;
import com.belvoria.activity.mine.*;
import com.belvoria.config.RwenConfig;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 首页、产品列表、购买产品、软件开发 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ServerTest {
	/** 首页四类产品区和各自的开通界面 */
	private static final int[] SECTIONS = { R.id.main_home_mycloud, R.id.main_home_servicer, R.id.main_home_vps, R.id.main_home_mail };
	/**
	 * Paired by index with SECTIONS: section s opens OPEN[s].
	 */
	private static final Class<?>[] OPEN = { MainHostOpenActivity.class, MainYunOpenActivity.class, MainVPSOpenActivity.class,
			MainMailOpenActivity.class };

	@Test
	public void homeLeadsToEveryScreen() throws Exception {
		IndexActivity index = home();
		// 云服务器卡片的说明来自云服务器的详细页
		assertTrue(texts(index.findViewById(R.id.main_home_servicer)).contains("系统盘"));
		ViewPager pager = index.findViewById(R.id.vp_ad);
		for (int i = 0; i < 5; i++) {
			((ViewGroup) index.findViewById(R.id.rg_ad)).getChildAt(i).performClick();
			assertEquals(i, pager.getCurrentItem());
			for (int c = 0; c < pager.getChildCount(); c++)
				if (shadowOf(((ImageView) pager.getChildAt(c)).getDrawable()).getCreatedFromResId() == RwenConfig.AD_PIC[i])
					pager.getChildAt(c).performClick();
			opened(index, RwenConfig.AD_CLASS[i]);
		}
		ViewGroup tiles = index.findViewById(R.id.main_home_colors);
		for (int i = 0; i < 7; i++) {
			tiles.getChildAt(i).performClick();
			// Tile i opens MAIN_HOME_CLASS[i]; opened consumes the intent, so each check sees only
			// the screen just started.
			opened(index, RwenConfig.MAIN_HOME_CLASS[i]);
		}
		((ViewGroup) index.findViewById(R.id.main_home_domain)).getChildAt(2).performClick();
		// The domain area's third child opens the domain list with the extra from set to 2; the
		// default of -1 makes a missing extra fail.
		assertEquals(2, opened(index, MainDomainActivity.class).getIntExtra("from", -1));
		// 每类至多三张卡片；购买图标直接打开开通界面，卡片弹出购买/分享
		for (int s = 0; s < SECTIONS.length; s++) {
			ViewGroup section = index.findViewById(SECTIONS[s]);
			assertEquals(3, section.getChildCount());
			View card = section.getChildAt(0);
			String name = text(card.findViewById(R.id.tv_main_home_item_title));
			// The buy icon opens the section's open screen with the card's product in its map
			// extra.
			card.findViewById(R.id.tv_main_home_item_shop).performClick();
			assertEquals(name, product(opened(index, OPEN[s])));
			for (int item = 0; item < 2; item++) {
				card.performClick();
				View dialog = dialog();
				assertEquals(name, text(dialog.findViewById(R.id.tv_dialog_title)));
				ListView items = dialog.findViewById(R.id.listview);
				assertEquals(item == 0 ? "购买此产品" : "分享此产品", items.getAdapter().getItem(item));
				// Position 0 is buy and position 1 is share; performItemClick with a null view
				// still fires the list's item listener.
				items.performItemClick(null, item, item);
				assertEquals(name, product(opened(index, item == 0 ? OPEN[s] : MineShareActivity.class)));
			}
		}
		int[] more = { R.id.tv_domain_more, R.id.tv_mycloud_more, R.id.tv_servicer_more, R.id.tv_vps_more, R.id.tv_mail_more };
		Class<?>[] lists = { MainDomainActivity.class, MainHostActivity.class, MainYunActivity.class, MainVPSActivity.class,
				MainMailActivity.class };
		for (int i = 0; i < more.length; i++) {
			index.findViewById(more[i]).performClick();
			opened(index, lists[i]);
		}
		// 滚下去出现回到顶部，点它回到顶部并隐藏
		ScrollView scroll = index.findViewById(R.id.main_home_fragment);
		View up = index.findViewById(R.id.float_up);
		assertEquals(View.GONE, up.getVisibility());
		scroll.scrollTo(0, 300);
		// This is checked right after scrollTo with no idling, so the scroll listener must update
		// the button directly.
		assertEquals(View.VISIBLE, up.getVisibility());
		up.performClick();
		// The return to the top is a smooth scroll, which frames advances before the position is
		// checked.
		frames(index);
		assertEquals(0, scroll.getScrollY());
		assertEquals(View.GONE, up.getVisibility());
	}

	@Test
	public void productListsLoadEveryPageSearchAndOpen() throws Exception {
		IndexActivity index = openIndex();
		ViewGroup tiles = index.findViewById(R.id.main_home_colors);
		// 云空间十一个，分两页；按名称、价格、说明搜索，清空搜索框恢复
		tiles.getChildAt(1).performClick();
		MainHostActivity host = next(index);
		ListView lv = host.findViewById(R.id.lv_main_mycloud);
		// Waiting for all 11 shows that the second page was loaded as well.
		waitFor(() -> lv.getAdapter().getCount() == 11);
		String[][] searches = { { "香港", "3" }, { "480", "1" }, { "免备案", "2" }, { "MySQL 500M", "1" } };
		for (String[] s : searches) {
			searchList(host, s[0]);
			assertEquals(s[0], Integer.parseInt(s[1]), lv.getAdapter().getCount());
			type(host, R.id.et_search2, "");
			assertEquals(11, lv.getAdapter().getCount());
		}
		// 购物车浮标回到首页的提醒页，会员浮标到我的页
		host.findViewById(R.id.float_car).performClick();
		// The cart float finishes the list and starts the index with the shop tab checked.
		assertTrue(host.isFinishing());
		assertTrue(((RadioButton) next(host).findViewById(R.id.rb_shop)).isChecked());

		tiles.getChildAt(3).performClick();
		MainVPSActivity vps = next(index);
		ListView vpsList = vps.findViewById(R.id.lv_main_mycloud);
		// VPS十个正好一页；换个词再搜不用先清空
		waitFor(() -> vpsList.getAdapter().getCount() == 10);
		searchList(vps, "北京");
		assertEquals(3, vpsList.getAdapter().getCount());
		searchList(vps, "香港");
		assertEquals(3, vpsList.getAdapter().getCount());
		vps.findViewById(R.id.float_vip).performClick();
		assertTrue(((RadioButton) next(vps).findViewById(R.id.rb_mine)).isChecked());

		// 云服务器二十个正好两页，按国内、北京、香港分开；还在加载时就换了标签，也只列该地区的
		tiles.getChildAt(2).performClick();
		MainYunActivity yun = next(index);
		ListView servers = yun.findViewById(R.id.lv_main_servers);
		// Tabs, region patterns and counts are parallel: 8 + 6 + 6 = 20 servers.
		int[] tabs = { R.id.rb_rg_2, R.id.rb_rg_3, R.id.rb_rg_1 };
		String[] regions = { "上海|广州|杭州|双线", "北京", "香港" };
		int[] counts = { 8, 6, 6 };
		for (int t = 0; t < tabs.length; t++) {
			yun.findViewById(tabs[t]).performClick();
			int n = counts[t];
			// Waits for at least n and then asserts exactly n, so rows from another region fail
			// the check instead of timing out.
			waitFor(() -> servers.getAdapter().getCount() >= n);
			assertEquals(n, servers.getAdapter().getCount());
			for (int i = 0; i < n; i++)
				assertTrue(product(servers.getAdapter().getItem(i)).matches("(" + regions[t] + ").*"));
		}
		assertTrue(String.valueOf(((Map<?, ?>) servers.getAdapter().getItem(0)).get("detail")).contains("系统盘"));

		tiles.getChildAt(5).performClick();
		ListView mail = next(index).findViewById(R.id.lv_main_mail);
		waitFor(() -> mail.getAdapter().getCount() == 4);
		// 租用托管：列表行的购买图标打开开通界面，有机房、年限和分享
		tiles.getChildAt(4).performClick();
		MainIdcActivity idc = next(index);
		ListView idcList = idc.findViewById(R.id.lv_main_trusteeship);
		waitFor(() -> idcList.getAdapter().getCount() == 10);
		frames(idc);
		View row = idcList.getChildAt(0);
		row.findViewById(R.id.iv_mycloud_shop).performClick();
		MainIdcOpenActivity open = next(idc);
		String name = text(row.findViewById(R.id.tv_mycloud_title));
		assertEquals(name, text(open.findViewById(R.id.tv_name)));
		// The chosen room reads as digits, a dash and a name ending in 机房.
		assertTrue(room(open).matches("\\d+-.+机房"));
		open.findViewById(R.id.tv_years).performClick();
		pick(2);
		assertEquals("3年", text(open.findViewById(R.id.tv_years)));
		open.findViewById(R.id.top_right).performClick();
		assertEquals(name, product(opened(open, MineShareActivity.class)));
	}

	@Test
	public void buyingChargesAndShowsInManage() throws Exception {
		// A fresh user credited with 6000 on the server pays for all four purchases.
		server.credit(signUp("u4buy1", "secret1"), 6000);
		IndexActivity index = home();
		String[] products = { "香港云空间入门型", "香港云服务器1核1G", "香港VPS入门型", "企业邮箱5用户" };
		String[] rooms = { "1-香港机房", "1-香港机房", "1-香港机房", "3-上海机房" };
		// 年限选项比倍数多一个；三年 = 年价 × 第二个倍数
		int[] years = { 5, 5, 4, 5 };
		// These are the three-year prices; they sum to 5658, leaving 6000 - 5658 = 342, the
		// balance checked below.
		String[] prices = { "336.00", "2646.00", "1836.00", "840.00" };
		for (int s = 0; s < SECTIONS.length; s++) {
			card(index, SECTIONS[s], products[s]).findViewById(R.id.tv_main_home_item_shop).performClick();
			Activity open = next(index);
			assertEquals(rooms[s], room(open));
			open.findViewById(R.id.tv_years).performClick();
			assertEquals(years[s], pick(2));
			assertEquals("价格：" + prices[s] + "元", text(open.findViewById(R.id.tv_money)));
			// Sections 0 and 2 need the user name field and sections 1 and 2 the password field;
			// the password contains an & to test form encoding.
			if (s == 0 || s == 2)
				type(open, R.id.et_ftpname, "u4name1");
			if (s == 1 || s == 2)
				type(open, R.id.et_ftppwd, "Remote&123");
			if (s == 3) {
				// The mail screen refuses to pay without a domain, so the first click only gives a
				// toast.
				assertEquals("请输入域名！", toast(open, R.id.tv_pay));
				type(open, R.id.et_domain, "u4mail.example");
			}
			open.findViewById(R.id.tv_pay).performClick();
			String bought = products[s];
			// bought is an effectively final copy for the lambda, which waits for the success
			// toast naming this product.
			waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("开通成功！" + bought));
		}
		// 余额扣掉四笔；买到的产品出现在各自的管理列表
		index.findViewById(R.id.rb_mine).performClick();
		waitFor(() -> text(index.findViewById(R.id.mine_money)).contains("342.00"));
		int[] manage = { R.id.mine_mycloud, R.id.mine_servicer, R.id.mine_vps, R.id.mine_mail };
		for (int s = 0; s < manage.length; s++) {
			index.findViewById(manage[s]).performClick();
			View list = next(index).findViewById(R.id.listview);
			String bought = products[s];
			waitFor(() -> texts(list).contains(bought));
		}
		// 远程密码原样送到，邮箱的域名也送到
		for (int type : new int[] { 2, 3 })
			assertTrue(call(cb -> WebMethod.getInstance().Get_User_Manager_List(type, "1", "12", cb)).contains("\"VPSpassword\":\"Remote&123\""));
		assertTrue(call(cb -> WebMethod.getInstance().Get_User_Manager_List(5, "1", "12", cb)).contains("\"Email_Domain\":\"u4mail.example\""));
	}

	@Test
	public void buyingRefusesWithReason() throws Exception {
		IndexActivity index = home();
		card(index, R.id.main_home_mycloud, "香港云空间入门型").findViewById(R.id.tv_main_home_item_shop).performClick();
		// Both open screens are created at once, so their product data may still be loading.
		Activity host = next(index);
		card(index, R.id.main_home_vps, "香港VPS入门型").findViewById(R.id.tv_main_home_item_shop).performClick();
		Activity vps = next(index);
		for (Activity open : new Activity[] { host, vps }) {
			// 产品数据还没到时点年限什么也不做
			open.findViewById(R.id.tv_years).performClick();
			open.findViewById(R.id.tv_pay).performClick();
			assertEquals("你还没登录哦~", dialogContent());
			dialog().findViewById(R.id.dialog_left).performClick();
			opened(open, MineLoginActivity.class);
		}
		signUp("u4buy2", "secret2");
		// After signUp, the screens opened before login get past the login check and reach their
		// field checks.
		assertEquals("请输入FTP用户名！", toast(host, R.id.tv_pay));
		assertEquals("请输入VPS用户名！", toast(vps, R.id.tv_pay));
		type(host, R.id.et_ftpname, "u4name2");
		room(host);
		assertEquals("请选择年限！", toast(host, R.id.tv_pay));
		// 余额不足：提示充值，确定打开充值界面
		host.findViewById(R.id.tv_years).performClick();
		// This user was never credited, so even the first year option is refused.
		pick(0);
		host.findViewById(R.id.tv_pay).performClick();
		waitFor(() -> String.valueOf(dialogContent()).contains("余额不足"));
		assertTrue(dialogContent().endsWith("是否前去充值？"));
		dialog().findViewById(R.id.dialog_left).performClick();
		opened(host, MinePayActivity.class);
		// 回答里没有提示标记时是开通失败，不是崩溃
		assertEquals("开通失败!", WebUtil.openHint("<html><body>系统维护中</body></html>"));
	}

	@Test
	public void softwareItemDialsThePhone() throws Exception {
		IndexActivity index = openIndex();
		((ViewGroup) index.findViewById(R.id.main_home_colors)).getChildAt(6).performClick();
		MainAppActivity app = next(index);
		app.findViewById(R.id.main_item_shujianshouyao).performClick();
		assertEquals("tel:" + app.getString(R.string.phone), startedUri(app, Intent.ACTION_DIAL));
	}

	/** 首页，等四类产品都显示出来 */
	private static IndexActivity home() throws Exception {
		IndexActivity index = openIndex();
		for (int id : SECTIONS)
			waitFor(() -> ((ViewGroup) index.findViewById(id)).getChildCount() == 3);
		return index;
	}

	private static View card(Activity index, int section, String name) {
		ViewGroup cards = index.findViewById(section);
		// Cards are matched by substring of their texts, and the first match wins.
		for (int i = 0; i < cards.getChildCount(); i++)
			if (texts(cards.getChildAt(i)).contains(name))
				return cards.getChildAt(i);
		throw new AssertionError(name + " not in " + texts(cards));
	}

	/** Intent 的 map 或列表项里的产品名 */
	private static String product(Object o) {
		// An Intent carries the product map as the Serializable extra named map, and a list item
		// is the map itself; either way the name key is read.
		return (String) ((Map<?, ?>) (o instanceof Intent ? ((Intent) o).getSerializableExtra("map") : o)).get("name");
	}

	/** 等产品页的机房到了，选第一个机房 */
	private static String room(Activity open) throws Exception {
		TextView house = open.findViewById(R.id.tv_house);
		// The room view gets a click listener only once rooms are available, which the wait uses
		// as its signal.
		waitFor(() -> house.hasOnClickListeners());
		house.performClick();
		pick(0);
		return text(house);
	}

	/** 让时间走一秒并画一帧：平滑滚动在绘制时推进 */
	private static void frames(Activity a) {
		settle();
		View root = a.getWindow().getDecorView();
		// Drawing the whole window into an off-screen bitmap is what makes the smooth scroll step
		// forward.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
