/*
 * UI tests for the user's product screens under the Mine tab, run against the test server. Each
 * test signs up a user, credits the account, and buys products through the server or the old
 * purchase code. It then opens the manage list from the index and checks what it shows after
 * renewals, domain opening, DNS records or VPS operations. The helpers below wait for a list
 * request to finish and then read its first row.
 */
package com.belvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoria.activity.IndexActivity;
import com.belvoria.activity.mine.MineManageActivity;
import com.belvoria.activity.mine.MineParseActivity;
import com.belvoria.activity.mine.MinePayActivity;
import com.belvoria.activity.mine.MineRenewActivity;
import com.belvoria.model.ManageInfo;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebUtil;
import com.belvoria.old.BuyDoMainServices;
import com.belvoria.old.ProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** 我的产品：各类列表和搜索、续费、开通域名、解析、VPS操作 */
@RunWith(RobolectricTestRunner.class)
public class ManageTest extends ServerTest {

	@Test
	public void eachEntryListsTheUsersRecordsAndSearchFilters() throws Exception {
		String u = signUp("u7list", "pwd123");
		server.credit(u, 5000);
		buy(ProductType.HOST, "Ftpname=u7ftpa&ServerlistID=1&id=101&year=1");
		buy(ProductType.HOST, "Ftpname=u7ftpb&ServerlistID=2&id=104&year=1");
		buy(ProductType.YSERVER, "YUNpassword=pw1234&ServerlistID=1&id=301&year=1");
		buy(ProductType.VPS, "vpsname=u7vps&VPSpassword=pw1234&ServerlistID=1&id=201&year=1");
		buy(ProductType.EMAIL, "ServerlistID=3&id=401&year=1");
		buyDomain("u7list.com");
		IndexActivity index = openIndex(R.id.rb_mine);
		int[] entries = { R.id.mine_domain, R.id.mine_mycloud, R.id.mine_servicer, R.id.mine_vps, R.id.mine_trusteeship, R.id.mine_mail };
		// This array runs in parallel with entries: each screen must contain shown[i]. IPs are
		// matched by prefix only, and the trusteeship list stays empty because nothing of that
		// kind was bought.
		String[] shown = { "u7list.com", "香港云空间入门型\nu7ftpa", "香港云服务器1核1G\n10.0.1.", "香港VPS入门型\n10.0.1.", "列表为空...", "企业邮箱5用户" };
		for (int i = 0; i < entries.length; i++) {
			String texts = texts(list(manage(index, entries[i])));
			assertTrue(texts, texts.contains(shown[i]));
		}
		// 搜索按小写比较FTP账号等字段，搜不到时显示空视图，清空输入框恢复列表
		MineManageActivity hosts = manage(index, R.id.mine_mycloud);
		// Upper-case input finds the lower-case FTP name, so the filter compares
		// case-insensitively.
		searchList(hosts, "U7FTPB");
		String texts = texts(list(hosts));
		assertTrue(texts, texts.contains("北京云空间入门型") && !texts.contains("u7ftpa"));
		// 换个词再搜不用先清空，搜不到之后也还能再搜
		searchList(hosts, "u7ftpa");
		texts = texts(list(hosts));
		assertTrue(texts, texts.contains("u7ftpa") && !texts.contains("u7ftpb"));
		searchList(hosts, "zzz");
		// With no match, only the empty view's text is left.
		assertEquals("列表为空...\n", texts(list(hosts)));
		searchList(hosts, "u7ftpb");
		assertTrue(texts(list(hosts)).contains("u7ftpb"));
		searchList(hosts, "");
		texts = texts(list(hosts));
		assertTrue(texts, texts.contains("u7ftpa") && texts.contains("u7ftpb"));
	}

	@Test
	public void renewalChargesTheYearlyPriceAndMovesTheEndDate() throws Exception {
		String u = signUp("u7renew", "pwd123");
		// Exactly twice the yearly price: one for the purchase and one for the renewal below,
		// which leaves 0.00 for the last check.
		server.credit(u, 680 * 2);
		buy(ProductType.VPS, "vpsname=u7rv&VPSpassword=pw1234&ServerlistID=1&id=201&year=1");
		IndexActivity index = openIndex(R.id.rb_mine);
		MineManageActivity vps = manage(index, R.id.mine_vps);
		row(vps, R.id.tv_pay).performClick();
		MineRenewActivity renew = next(vps);
		TextView money = (TextView) renew.findViewById(R.id.tv_money);
		waitFor(() -> text(money).equals("680元/年"));
		// Paying before a period is picked is refused with a toast.
		assertEquals("请选择年限！", toast(renew, R.id.tv_pay));
		renew.findViewById(R.id.tv_years).performClick();
		pick("1年");
		renew.findViewById(R.id.tv_pay).performClick();
		// The VPS was bought for one year and renewed for one more, so the end date is two years
		// from today.
		String end = LocalDate.now().plusYears(2).toString();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("续费成功"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(end));
		assertTrue(texts(list(manage(index, R.id.mine_vps))).contains(end));
		// 余额用完：再续费提示余额不足，确定去充值
		renew.findViewById(R.id.tv_pay).performClick();
		waitFor(() -> String.valueOf(dialogContent()).contains("余额不足"));
		assertTrue(dialogContent().contains("可用余额0.00元"));
		dialog().findViewById(R.id.dialog_left).performClick();
		assertTrue(next(renew) instanceof MinePayActivity);
	}

	@Test
	public void openingAPreRegisteredDomainChargesIt() throws Exception {
		String u = signUp("u7open", "pwd123");
		// 30 is below the 55 that opening the .com costs, so the first attempt fails. Adding 25
		// makes exactly 55, and after opening the balance reads 0.00.
		server.credit(u, 30);
		buyDomain("u7open.com");
		IndexActivity index = openIndex(R.id.rb_mine);
		MineManageActivity domains = manage(index, R.id.mine_domain);
		// A pre-registered domain offers renew and open; once opened, it offers renew and DNS
		// instead.
		assertTrue(texts(list(domains)).contains("预注册\n续费\n开通"));
		row(domains, R.id.tv_sure).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("余额不足"));
		assertEquals("余额不足！需要55.00元，可用余额30.00元。", ShadowToast.getTextOfLatestToast());
		server.credit(u, 25);
		row(domains, R.id.tv_sure).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("开通成功"));
		assertEquals("域名u7open.com开通成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(list(manage(index, R.id.mine_domain))).contains("正常\n续费\n解析"));
		// The index is reopened so the Mine tab fetches the balance again.
		TextView balance = (TextView) openIndex(R.id.rb_mine).findViewById(R.id.mine_money);
		waitFor(() -> text(balance).equals("账户余额：0.00元"));
	}

	@Test
	public void dnsRecordsShowInTheirGroups() throws Exception {
		String u = signUp("u7dns", "pwd123");
		server.credit(u, 55);
		buyDomain("u7dns.com");
		IndexActivity index = openIndex(R.id.rb_mine);
		String id = info(manage(index, R.id.mine_domain)).getId();
		assertTrue(call(cb -> WebMethod.getInstance().domain_pay1(id, cb)).contains("开通成功"));
		// 还没有记录的域名也打开它的解析页；按域名名称搜索
		MineManageActivity fresh = manage(index, R.id.mine_domain);
		searchList(fresh, "u7dns");
		row(fresh, R.id.tv_sure).performClick();
		// With no records yet, the tap still opens the DNS page; only its title is checked.
		View none = next(fresh).getWindow().getDecorView();
		waitFor(() -> texts(none).contains("u7dns.com的解析记录"));
		String[][] records = { { "www", "A", "10.1.2.3" }, { "@", "MX", "mail.u7dns.com" }, { "blog", "CNAME", "www.u7dns.com" } };
		// One record of each type is added through the server call, so each group has an entry.
		for (String[] r : records)
			assertEquals("{\"root\":\"success\"}", call(cb -> WebMethod.getInstance().Dns_User_Add(id, r[0], r[1], "0", r[2], "add", "600", cb)));
		MineManageActivity domains = manage(index, R.id.mine_domain);
		row(domains, R.id.tv_sure).performClick();
		MineParseActivity parse = next(domains);
		View root = parse.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("u7dns.com的解析记录"));
		String texts = texts(root);
		// (?s) lets .* span lines. Each group heading must be followed by its host and by the
		// target with that type's own label, in A, MX, CNAME order.
		assertTrue(texts, texts.matches("(?s).*主机名（A）\nwww\nIP：10.1.2.3\n.*邮件交换记录（MX）\n@\n目标主机：mail.u7dns.com\n.*"
				+ "别名（CNAME）\nblog\n别名主机：www.u7dns.com\n.*"));
	}

	@Test
	public void vpsOperationIsAnsweredAndShownInTheList() throws Exception {
		String u = signUp("u7op", "pwd123");
		server.credit(u, 680);
		buy(ProductType.VPS, "vpsname=u7opv&VPSpassword=pw1234&ServerlistID=1&id=201&year=1");
		IndexActivity index = openIndex(R.id.rb_mine);
		String id = info(manage(index, R.id.mine_vps)).getId();
		// A stop request succeeds, and the list then shows the VPS as powered off.
		assertEquals("{\"root\":\"success\"}", call(cb -> WebMethod.getInstance().Operating_Vps("stop", id, cb)));
		assertTrue(texts(list(manage(index, R.id.mine_vps))).contains("已关机"));
		// An unknown id gets an error answer in the same JSON shape.
		assertEquals("{\"root\":\"VPS不存在\"}", call(cb -> WebMethod.getInstance().Operating_Vps("start", "1", cb)));
	}

	private static void buyDomain(String dn) {
		String msg = WebUtil.getDomainBuy(new BuyDoMainServices().readHTML("dn=" + dn + "&select=.com&period=1"));
		assertTrue(msg, msg.contains("预注册"));
	}

	/** 点"我的"里的一个入口，等到列表的请求结束 */
	private static MineManageActivity manage(IndexActivity index, int entry) throws Exception {
		index.findViewById(entry).performClick();
		MineManageActivity m = next(index);
		// tv_empty being present is taken as the sign that the list request has finished.
		waitFor(() -> m.findViewById(R.id.tv_empty) != null);
		return m;
	}

	/** 列表所在的一层：行或空视图 */
	private static View list(Activity a) throws Exception {
		waitFor(() -> true);
		// Returns the list's parent, so texts sees either the rows or, with no records, the empty
		// view.
		return (View) a.findViewById(R.id.listview).getParent();
	}

	private static View row(Activity a, int id) throws Exception {
		// Reads a view from the first row, so callers act on the single or first record.
		return ((ViewGroup) list(a).findViewById(R.id.listview)).getChildAt(0).findViewById(id);
	}

	private static ManageInfo info(Activity a) {
		// The first adapter item is the record behind row 0; its id is used in direct server
		// calls.
		return (ManageInfo) ((ListView) a.findViewById(R.id.listview)).getAdapter().getItem(0);
	}
}
