/*
 * UI tests for domain search and registration against the test server, plus the old lookup classes
 * that read the server directly. Searches go through the home box or the domain screen, and
 * results wait until every suffix has a row. The registration form is filled field by field, with
 * a submit before each field so the checks fire in order. A name registered earlier in a test
 * shows as taken in that test's later searches. The tall-screen qualifier keeps every suffix row
 * laid out, since the helpers walk a list's children.
 */
package com.belvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoria.activity.IndexActivity;
import com.belvoria.activity.main.MainDomainActivity;
import com.belvoria.activity.main.MainDomainOpenActivity;
import com.belvoria.activity.main.MainDomainQueryActivity;
import com.belvoria.activity.mine.MineManageActivity;
import com.belvoria.config.RwenConfig;
import com.belvoria.net.WebMethod;
import com.belvoria.old.DoMainChinaServices;
import com.belvoria.old.DoMainPriceServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 域名：首页搜索、后缀选择、查询结果、注册表单和旧的查询类 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DomainTest extends ServerTest {
	/**
	 * This array runs in parallel with EN_BAD: EN_BAD[i] must produce EN_CHECKS[i]. A leading or a
	 * trailing '-' gives the same message.
	 */
	private static final String[] EN_CHECKS = { "英文域名只能为字母、数字或'-'!且首尾不能为'-',不能连续有两个或两个以上的'-'",
			"英文域名首尾不能为'-'", "英文域名首尾不能为'-'", "不能连续有两个或两个以上的'-'" };
	private static final String[] EN_BAD = { "ab_c", "-abc", "abc-", "a--b" };

	/** 在首页或域名注册查询的搜索框填入名称，点搜索，返回提示（没有为null） */
	private static String search(Activity from, String name) {
		boolean home = from instanceof IndexActivity;
		// The home screen and the domain screen use different ids for the search box and the
		// search button.
		type(from, home ? R.id.et_search : R.id.et_search3, name);
		// Recorded toasts are cleared first, so the latest toast belongs to this click alone. Null
		// means the name passed every check.
		ShadowToast.reset();
		from.findViewById(home ? R.id.iv_search : R.id.tv_search3).performClick();
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** 列表中名称为 text 的那一行 */
	private static View row(ListView lv, String text) {
		settle();
		// Lines are wrapped in newlines so that only a whole line matches: ".公司" finds its own
		// row, not a row whose line merely contains it.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (("\n" + texts(lv.getChildAt(i))).contains("\n" + text + "\n"))
				return lv.getChildAt(i);
		throw new AssertionError(text + " not in " + texts(lv));
	}

	private static List<String> checked(ListView lv) {
		settle();
		List<String> l = new ArrayList<String>();
		// Collects, in row order, the suffix text of every row whose checkbox is ticked. An empty
		// list means nothing is selected.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (((CheckBox) lv.getChildAt(i).findViewById(R.id.cb_domain)).isChecked())
				l.add(text(lv.getChildAt(i).findViewById(R.id.tv_domain)));
		return l;
	}

	/** 查询结果界面：等每个后缀都有一行 */
	private static ListView results(MainDomainQueryActivity q, int count) throws Exception {
		ListView lv = (ListView) q.findViewById(R.id.lv_main_domain_query);
		// Waits on the adapter count, which is known before all rows are laid out.
		waitFor(() -> lv.getAdapter().getCount() == count);
		return lv;
	}

	/** 表单按顺序的检查，和每条提示之后填上的栏目（0 为年限）与值 */
	private static final String[] FORM_CHECKS = { "请选择年限！", "域名所有人不能为空！", "联系人不能为空！", "手机号不能为空！", "邮箱不能为空！",
			"手机号码格式错误！", "邮箱格式错误！", "身份证号不能为空！" };
	/**
	 * FORM_CHECKS, FORM_IDS and FORM_VALUES run in parallel: FORM_CHECKS[i] is expected before
	 * FORM_IDS[i] gets FORM_VALUES[i]. The mobile and mail fields appear twice. A short value
	 * first clears the empty check; later the same field triggers its format message and receives
	 * a valid value. The order must therefore follow the form's own order of checks.
	 */
	private static final int[] FORM_IDS = { 0, R.id.cet_name, R.id.cet_contacts, R.id.cet_mobile, R.id.cet_mail, R.id.cet_mobile,
			R.id.cet_mail, R.id.cet_idcard };
	private static final String[] FORM_VALUES = { "2年", "张三", "李四", "1380013", "zs", "13800138000", "zs@mail.example",
			"510100199001011234" };

	/** 逐项填表；check 时每项之前提交一次，看到这一项的提示 */
	private static void fill(MainDomainOpenActivity o, boolean check) throws Exception {
		for (int i = 0; i < FORM_CHECKS.length; i++) {
			// Submitting before filling item i must report exactly that item, which proves the
			// earlier items passed.
			if (check)
				assertEquals(FORM_CHECKS[i], submit(o));
			// Item 0 is the year, which is chosen from a picker rather than typed.
			if (i == 0) {
				o.findViewById(R.id.tv_select_year).performClick();
				pick(FORM_VALUES[0]);
			} else
				type(o, FORM_IDS[i], FORM_VALUES[i]);
		}
	}

	/** 提交表单，返回服务器的回答（对话框的文字）或提示 */
	private static String submit(MainDomainOpenActivity o) throws Exception {
		ShadowToast.reset();
		// The current dialog is remembered so that a dialog left over from an earlier step is not
		// taken for this submit's answer.
		Dialog before = ShadowDialog.getLatestDialog();
		o.findViewById(R.id.tv_domain_sure).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				|| ShadowDialog.getLatestDialog() != before && dialogContent() != null);
		// A toast takes precedence; otherwise the new dialog's text is returned.
		return ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : dialogContent();
	}

	/** 旧的中文查询的参数：名称&中国=yes */
	private static String cn(String name) throws Exception {
		// The old Chinese lookup takes GBK percent-encoding for both the name and the key.
		return URLEncoder.encode(name, "GBK") + "&" + URLEncoder.encode("中国", "GBK") + "=yes";
	}

	@Test
	public void homeSearchChecksTheNameAndSendsEverySuffix() throws Exception {
		IndexActivity index = openIndex();
		// An empty box is refused before any name rule is checked.
		assertEquals("请输入域名", search(index, ""));
		for (int i = 0; i < EN_BAD.length; i++) {
			assertEquals(EN_BAD[i], EN_CHECKS[i], search(index, EN_BAD[i]));
			assertNull(shadowOf(index).getNextStartedActivity());
		}
		// A valid name shows no toast and opens the query screen with every English suffix and the
		// isEnglish flag set.
		assertNull(search(index, "t5-home"));
		Intent en = opened(index, MainDomainQueryActivity.class);
		assertEquals(Arrays.asList(RwenConfig.DO_MAIN), en.getStringArrayListExtra("list"));
		assertEquals("t5-home", en.getStringExtra("domain"));
		assertTrue(en.getBooleanExtra("isEnglish", false));
		// 名称里有 out 的也列出每个后缀
		search(index, "t5about");
		results(next(index), RwenConfig.DO_MAIN.length);
	}

	@Test
	public void domainScreenTabsSelectionAndSearch() throws Exception {
		IndexActivity index = openIndex();
		settle();
		((ViewGroup) index.findViewById(R.id.main_home_domain)).getChildAt(2).performClick();
		MainDomainActivity d = next(index);
		ListView lv = (ListView) d.findViewById(R.id.lv_main_domain);
		CheckBox all = (CheckBox) d.findViewById(R.id.cb_domain_all);
		// 首页点的后缀（.cn）预先选中，只查它
		assertFalse(all.isChecked());
		assertEquals(Arrays.asList(".cn"), checked(lv));
		assertNull(search(d, "t5tab"));
		// Only the preselected suffix is passed to the results screen.
		assertEquals(Arrays.asList(".cn"), shadowOf(d).getNextStartedActivity().getStringArrayListExtra("list"));
		// On this screen a blank name counts as empty and gets its own message.
		assertEquals("请输入要查询的域名！", search(d, " "));
		for (int i = 0; i < EN_BAD.length; i++)
			assertEquals(EN_BAD[i], EN_CHECKS[i], search(d, EN_BAD[i]));
		// 中文标签：中文后缀全选，名称须含中文
		d.findViewById(R.id.rb_rg_3).performClick();
		assertTrue(all.isChecked());
		assertEquals(Arrays.asList(RwenConfig.DO_MAIN_CHINA), checked(lv));
		assertEquals("只能是数字、字母或中文，并且必须包含中文！", search(d, "abc"));
		// 取消一项，全选框随之取消；再选上又全选
		View company = row(lv, ".公司");
		company.performClick();
		assertFalse(all.isChecked());
		// 滚出再滚回（行重新绑定）仍不勾选
		lv.getAdapter().getView(Arrays.asList(RwenConfig.DO_MAIN_CHINA).indexOf(".公司"), company, lv);
		// The rebind above passes the row itself as convertView, as scrolling does. The row must
		// stay unticked, so the tick has to come from the adapter's data, not from the reused
		// view.
		assertFalse(((CheckBox) company.findViewById(R.id.cb_domain)).isChecked());
		row(lv, ".公司").performClick();
		assertTrue(all.isChecked());
		// Clicking select-all while everything is ticked unticks every row, so the next search is
		// refused for lack of a suffix.
		all.performClick();
		assertEquals(Arrays.asList(), checked(lv));
		assertEquals("请选择您要查询的域名后缀！", search(d, "中文t5"));
		assertNull(shadowOf(d).getNextStartedActivity());
		all.performClick();
		assertNull(search(d, "中文t5"));
		Intent cn = shadowOf(d).getNextStartedActivity();
		assertEquals(Arrays.asList(RwenConfig.DO_MAIN_CHINA), cn.getStringArrayListExtra("list"));
		assertFalse(cn.getBooleanExtra("isEnglish", true));
		// 全部标签：英文和中文后缀全选
		d.findViewById(R.id.rb_rg_1).performClick();
		assertEquals(RwenConfig.DO_MAIN.length + RwenConfig.DO_MAIN_CHINA.length, checked(lv).size());
		assertNull(search(d, "t5all"));
		// The list that is sent must match the ticked suffixes in the same order.
		assertEquals(checked(lv), shadowOf(d).getNextStartedActivity().getStringArrayListExtra("list"));
	}

	@Test
	public void queryRegisterAndTakenName() throws Exception {
		IndexActivity index = openIndex();
		search(index, "t5free");
		MainDomainQueryActivity q = next(index);
		ListView lv = results(q, RwenConfig.DO_MAIN.length);
		// 每个后缀一行，价格和状态来自服务器
		assertEquals("\nt5free.com\n55元1年\n1年\n立即注册\n", texts(row(lv, "t5free.com")));
		// Prices come from the server per suffix. The .com row reads name, price, period and the
		// register action, each on its own line.
		assertTrue(texts(row(lv, "t5free.biz")).contains("75元1年"));
		row(lv, "t5free.com").performClick();
		MainDomainOpenActivity o = next(q);
		assertEquals("t5free.com", text(o, R.id.tv_domain));
		assertEquals("55元1年", text(o, R.id.tv_doamin_money));
		// Masking with TYPE_MASK_CLASS drops the variation flags, so only the base class is
		// compared: the mail field takes plain text.
		assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) o.findViewById(R.id.cet_mail).findViewById(R.id.et_custom)).getInputType()
				& InputType.TYPE_MASK_CLASS);
		fill(o, true);
		// 所在地、邮编和电话按填的送出
		o.findViewById(R.id.tv_select_province).performClick();
		pick("四川");
		type(o, R.id.cet_address, "天府大道1号3#楼");
		type(o, R.id.cet_postcode, "610041");
		type(o, R.id.cet_phone_3, "85551234");
		o.findViewById(R.id.rb_company).performClick();
		// Choosing a company owner adds a required company ID field, which is checked before the
		// server is asked.
		assertEquals("单位证件号不能为空！", submit(o));
		type(o, R.id.cet_idcompany, "91510100MA1234567X");
		assertEquals(View.VISIBLE, o.findViewById(R.id.tr_idcompany).getVisibility());
		// 未登录：服务器拒绝
		assertEquals("您还没有登录，请先登录！", submit(o));
		// The refusal just above comes from the server, since every local check has passed. After
		// signing up, the same form is accepted as a pre-registration.
		signUp("t5reg1", "pwd123");
		String msg = submit(o);
		assertTrue(msg, msg.contains("预注册"));
		// The left dialog button leads to the user's product list, where the new domain appears as
		// pre-registered.
		dialog().findViewById(R.id.dialog_left).performClick();
		MineManageActivity manage = next(o);
		ListView domains = (ListView) manage.findViewById(R.id.listview);
		waitFor(() -> texts(domains).contains("t5free.com"));
		assertTrue(texts(domains), texts(domains).contains("预注册"));
		// The stored record holds the picked province as "SC", empty city and area-code fields,
		// and the address, postcode and phone as typed.
		assertTrue(call(cb -> WebMethod.getInstance().Get_User_Manager_List(0, "1", "12", cb))
				.contains("\"uprov\":\"SC\",\"ucity1\":\"\",\"uaddr1\":\"天府大道1号3#楼\",\"uzip\":\"610041\",\"utelc\":\"\",\"utela\":\"\",\"uteln\":\"85551234\""));
		// 已被注册的名称（从旧的查询结果再点）：服务器拒绝
		row(lv, "t5free.com").performClick();
		// The first results screen still lists the name as free, so only the server can refuse
		// this second registration.
		MainDomainOpenActivity again = next(q);
		fill(again, false);
		assertEquals("域名t5free.com已被注册！", submit(again));
		// 重新查询：显示已被注册，不能选
		search(index, "t5free");
		MainDomainQueryActivity q2 = next(index);
		View taken = row(results(q2, RwenConfig.DO_MAIN.length), "t5free.com");
		assertTrue(texts(taken).contains("已被注册"));
		// A taken name's checkbox is disabled, and tapping its row starts nothing.
		assertFalse(taken.findViewById(R.id.cb_domain_query).isEnabled());
		taken.performClick();
		assertNull(shadowOf(q2).getNextStartedActivity());
	}

	@Test
	public void chineseNameThroughTheChineseEndpointAndOldLookup() throws Exception {
		signUp("t5reg2", "pwd123");
		IndexActivity index = openIndex();
		search(index, "中文t5");
		// 首页把中文名称连同中文后缀交给中文查询
		MainDomainQueryActivity q = next(index);
		// The home box detects the Chinese name and turns the English flag off.
		assertFalse(q.getIntent().getBooleanExtra("isEnglish", true));
		ListView lv = results(q, RwenConfig.DO_MAIN_CHINA.length);
		assertTrue(texts(row(lv, "中文t5.中国")).contains("立即注册"));
		row(lv, "中文t5.中国").performClick();
		MainDomainOpenActivity o = next(q);
		fill(o, false);
		String msg = submit(o);
		assertTrue(msg, msg.contains("预注册"));
		search(index, "中文t5");
		ListView again = results(next(index), RwenConfig.DO_MAIN_CHINA.length);
		assertTrue(texts(row(again, "中文t5.中国")).contains("已被注册"));
		assertTrue(texts(row(again, "中文t5.公司")).contains("立即注册"));
		// The old GBK lookup reads the same server state and reports the name as taken.
		assertEquals("已被注册", new DoMainChinaServices(cn("中文t5")).getReg());
	}

	@Test
	public void oldLookupsReadTheServer() throws Exception {
		DoMainChinaServices free = new DoMainChinaServices(cn("旧查询"));
		assertEquals("旧查询.中国", free.getName());
		assertEquals("未注册", free.getReg());
		// Type 1 is the English price list: it includes .com at its yearly price, lacks .中国, and
		// its summary counts ten suffixes. Type 2 lists the Chinese suffixes.
		DoMainPriceServices en = new DoMainPriceServices(1);
		assertTrue(en.getName(), en.getName().contains(".com") && en.getName().contains("55 元/年") && !en.getName().contains(".中国"));
		assertTrue(en.getPrice(), en.getPrice().contains("共 10 个后缀"));
		DoMainPriceServices cn = new DoMainPriceServices(2);
		assertTrue(cn.getName(), cn.getName().contains(".中国") && cn.getName().contains("280 元/年"));
	}
}
