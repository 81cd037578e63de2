/* Stand-in for the provider's web servers, which can't be had here: a small working replacement of every host the app names. */
package provider;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public class ProviderServer {
	private static final Charset GBK = Charset.forName("GBK");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** 机房，下标即 ServerlistID */
	private static final String[] ROOMS = { "", "香港机房", "北京机房", "上海机房", "广州机房", "杭州机房", "美国机房" };
	/** 各类产品2年起的年限倍数：云空间、VPS、云服务器、邮箱 */
	private static final String MULTS = "h1.9%2.8%3.6%4.5 v1.9%2.7%3.5 y1.9%2.7%3.5%4.3 m1.9%2.8%3.6%4.5";
	/** 产品：编号|类别|名称|年价|机房|说明 */
	private static final String[] CATALOGUE = {
			"101|h|香港云空间入门型|120|1|空间：500M|流量：10G/月|数据库：MySQL 50M|绑定域名：3个",
			"102|h|香港云空间标准型|260|1|空间：1G|流量：30G/月|数据库：MySQL 100M|绑定域名：5个",
			"103|h|香港云空间商务型|480|1|空间：3G|流量：不限|数据库：MySQL 300M|绑定域名：10个",
			"104|h|北京云空间入门型|100|2|空间：500M|流量：10G/月|数据库：MySQL 50M|绑定域名：3个",
			"105|h|北京云空间标准型|220|2|空间：1G|流量：30G/月|数据库：MySQL 100M|绑定域名：5个",
			"106|h|北京云空间商务型|420|2|空间：3G|流量：不限|数据库：MySQL 300M|绑定域名：10个",
			"107|h|上海云空间标准型|200|3|空间：1G|流量：30G/月|数据库：MSSQL 100M|绑定域名：5个",
			"108|h|广州云空间标准型|200|4|空间：1G|流量：30G/月|数据库：MySQL 100M|绑定域名：5个",
			"109|h|双线云空间标准型|240|2,3|空间：1G|流量：30G/月|线路：电信+联通|绑定域名：5个",
			"110|h|美国云空间标准型|160|6|空间：2G|流量：不限|数据库：MySQL 200M|免备案",
			"111|h|美国云空间商务型|360|6|空间：5G|流量：不限|数据库：MySQL 500M|免备案",
			"201|v|香港VPS入门型|680|1|CPU：1核|内存：1G|硬盘：40G|带宽：2M",
			"202|v|香港VPS标准型|1280|1|CPU：2核|内存：2G|硬盘：60G|带宽：3M",
			"203|v|北京VPS入门型|580|2|CPU：1核|内存：1G|硬盘：40G|带宽：2M",
			"204|v|北京VPS标准型|1080|2|CPU：2核|内存：2G|硬盘：60G|带宽：3M",
			"205|v|上海VPS标准型|1080|3|CPU：2核|内存：2G|硬盘：60G|带宽：3M",
			"206|v|美国VPS标准型|880|6|CPU：2核|内存：2G|硬盘：60G|带宽：10M",
			"207|v|香港VPS商务型|2380|1|CPU：4核|内存：4G|硬盘：100G|带宽：5M",
			"208|v|北京VPS商务型|1980|2|CPU：4核|内存：4G|硬盘：100G|带宽：5M",
			"209|v|广州VPS标准型|1080|4|CPU：2核|内存：2G|硬盘：60G|带宽：3M",
			"210|v|杭州VPS标准型|1080|5|CPU：2核|内存：2G|硬盘：60G|带宽：3M",
			"301|y|香港云服务器1核1G|980|1|CPU：1核|内存：1G|系统盘：40G|带宽：2M",
			"302|y|香港云服务器2核2G|1680|1|CPU：2核|内存：2G|系统盘：40G|带宽：3M",
			"303|y|香港云服务器4核4G|2980|1|CPU：4核|内存：4G|系统盘：60G|带宽：5M",
			"304|y|香港云服务器8核8G|5580|1|CPU：8核|内存：8G|系统盘：100G|带宽：5M",
			"305|y|北京云服务器1核1G|880|2|CPU：1核|内存：1G|系统盘：40G|带宽：2M",
			"306|y|北京云服务器2核2G|1480|2|CPU：2核|内存：2G|系统盘：40G|带宽：3M",
			"307|y|北京云服务器4核4G|2680|2|CPU：4核|内存：4G|系统盘：60G|带宽：5M",
			"308|y|北京云服务器8核8G|4980|2|CPU：8核|内存：8G|系统盘：100G|带宽：5M",
			"309|y|上海云服务器2核2G|1480|3|CPU：2核|内存：2G|系统盘：40G|带宽：3M",
			"310|y|广州云服务器2核2G|1480|4|CPU：2核|内存：2G|系统盘：40G|带宽：3M",
			"311|y|杭州云服务器4核4G|2680|5|CPU：4核|内存：4G|系统盘：60G|带宽：5M",
			"312|y|双线云服务器4核8G|3280|3,4|CPU：4核|内存：8G|系统盘：60G|线路：电信+联通",
			"313|y|香港云服务器2核4G|2280|1|CPU：2核|内存：4G|系统盘：40G|带宽：3M",
			"314|y|香港云服务器4核8G|3980|1|CPU：4核|内存：8G|系统盘：60G|带宽：5M",
			"315|y|北京云服务器2核4G|1980|2|CPU：2核|内存：4G|系统盘：40G|带宽：3M",
			"316|y|北京云服务器4核8G|3580|2|CPU：4核|内存：8G|系统盘：60G|带宽：5M",
			"317|y|上海云服务器4核4G|2680|3|CPU：4核|内存：4G|系统盘：60G|带宽：5M",
			"318|y|广州云服务器4核4G|2680|4|CPU：4核|内存：4G|系统盘：60G|带宽：5M",
			"319|y|杭州云服务器2核2G|1480|5|CPU：2核|内存：2G|系统盘：40G|带宽：3M",
			"320|y|双线云服务器2核4G|2180|3,4|CPU：2核|内存：4G|系统盘：40G|线路：电信+联通",
			"401|m|企业邮箱5用户|300|3|用户数：5|单用户容量：5G|反垃圾：有",
			"402|m|企业邮箱20用户|980|3|用户数：20|单用户容量：5G|反垃圾：有",
			"403|m|企业邮箱50用户|1980|3,4|用户数：50|单用户容量：10G|反垃圾：有",
			"404|m|企业邮箱100用户|3280|3,4|用户数：100|单用户容量：10G|反垃圾：有" };
	/** 域名后缀年价：英文域名 */
	private static final String[] EN_PRICES = { ".com", "55", ".net", "65", ".cn", "29", ".org", "70", ".cc", "45",
			".com.cn", "29", ".net.cn", "29", ".org.cn", "29", ".info", "60", ".biz", "75" };
	/** 域名后缀年价：中文域名 */
	private static final String[] CN_PRICES = { ".中国", "280", ".公司", "280", ".网络", "280", ".cn", "120",
			".com", "120", ".net", "120" };
	/** 文章：编号|栏目|标题|摘要|日期|正文 */
	private static final String[] ARTICLES = {
			"1|153|香港云服务器新春特惠|香港云服务器首年八折|2025-01-20|活动期间新购香港云服务器首年享八折，续费同价，名额有限。",
			"2|153|域名注册优惠|.com域名首年55元|2025-02-10|英文.com域名首年注册55元，支持实时解析和免费隐私保护。",
			"3|153|企业邮箱买一年送三个月|企业邮箱加送三个月|2025-03-01|新购任意企业邮箱一年，赠送三个月使用期，支持手机收发。",
			"11|154|新增北京机房云服务器|北京机房云服务器上线|2025-01-08|北京机房云服务器正式上线，BGP多线接入，支持按年购买。",
			"12|154|系统维护通知|周六凌晨进行系统维护|2025-02-18|本周六凌晨2点至4点进行系统维护，期间控制面板暂停使用。",
			"13|154|VPS线路升级|香港VPS带宽升级|2025-03-12|香港VPS国际出口带宽完成升级，访问速度明显提升。",
			"21|156|如何注册账号|注册账号的步骤|2024-12-01|在我的页面点击注册，填写邮箱、手机号和密码即可完成注册。",
			"22|156|如何购买云服务器|购买云服务器的步骤|2024-12-02|充值后在云服务器列表选择产品、机房和年限，提交即可开通。",
			"23|156|如何添加域名解析|添加解析记录的步骤|2024-12-03|在域名管理中点击解析，添加A、MX或CNAME记录即可生效。" };

	private static final List<String[]> CAT = new ArrayList<String[]>();
	static {
		System.setProperty("java.awt.headless", "true");
		for (String row : CATALOGUE)
			CAT.add(row.split("\\|", 6));
	}

	private final HttpServer server;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	/** 余额，单位分 */
	private final Map<String, Long> balance = new HashMap<String, Long>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> vcodes = new HashMap<String, String>();
	private final List<Map<String, String>> products = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> finance = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> logins = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> dns = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> works = new ArrayList<Map<String, String>>();
	private int seq = 1000;
	/** 当前请求的来源地址 */
	private String ip = "";

	private ProviderServer() throws IOException {
		// Listens only on the loopback address, at a port the system picks and port() reports, so
		// the app must be pointed at that port instead of the provider's own host names.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	public static ProviderServer start() {
		try {
			ProviderServer s = new ProviderServer();
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** 给用户充值：余额只有这里会增加 */
	public synchronized void credit(String username, double amount) {
		// No request to this server can add money: User_Alipay_Pay only records an unpaid order
		// and /pay.htm only displays it. A test has to call this method to fund an account before
		// any buy, renew or domain payment can succeed.
		if (!users.containsKey(username))
			throw new IllegalArgumentException("没有用户 " + username);
		long cents = Math.round(amount * 100);
		long before = balance.get(username);
		balance.put(username, before + cents);
		ledger(username, cents, before, "在线充值", "充值", "", "充值");
		note(username, "账户充值", "已入账" + money(cents) + "元，当前余额" + money(before + cents) + "元。");
	}

	/** 测试用：验证码 cookie（VCODE=…）当前对应的数字，用过或没有时为 null */
	public synchronized String vcode(String cookie) {
		return vcodes.get(cookie.substring(cookie.indexOf('=') + 1));
	}

	public static void main(String[] args) {
		System.out.println(start().port());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			Map<String, String> q = form(ex.getRequestURI().getRawQuery(), new HashMap<String, String>());
			form(body.toString(StandardCharsets.ISO_8859_1), q);
			Map<String, String> ck = new HashMap<String, String>();
			for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
				for (String c : h.split(";"))
					if (c.contains("="))
						ck.put(c.substring(0, c.indexOf('=')).trim(), c.substring(c.indexOf('=') + 1).trim());
			Object r;
			synchronized (this) {
				ip = ex.getRemoteAddress().getAddress().getHostAddress();
				r = route(ex.getRequestURI().getPath(), q, ck, ex.getResponseHeaders());
			}
			byte[] out = r instanceof byte[] ? (byte[]) r : r == null ? "Not Found".getBytes() : ((String) r).getBytes(GBK);
			ex.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "image/png" : "text/html; charset=GBK");
			// 像真的网站一样：请求接受 gzip 时压缩回答
			if (ex.getRequestHeaders().getOrDefault("Accept-Encoding", List.of()).toString().contains("gzip")) {
				ByteArrayOutputStream z = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(z)) {
					gz.write(out);
				}
				out = z.toByteArray();
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			ex.sendResponseHeaders(r == null ? 404 : 200, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	private Object route(String path, Map<String, String> q, Map<String, String> ck, Headers out) {
		String me = sessions.get(ck.getOrDefault("SESSIONID", ""));
		String g;
		if ((g = hit(path, "/product/(host|vps|yun|mail)_list\\.asp")) != null)
			return list(kind(g), q.get("page"));
		if ((g = hit(path, "/product/(host|vps|yun|mail)_detail\\.asp")) != null)
			return detail(kind(g), q.getOrDefault("id", ""));
		if (hit(path, "/user/\\w+_find\\.asp") != null)
			return find(q.getOrDefault("id", ""));
		if ((g = hit(path, "/user/(host|vps|yun|mail)_buy\\.asp")) != null)
			return "<html><body><div class=\"msg\"><span style=\"color:#fb5300\">" + buy(kind(g), q, me)
					+ "<br /></span><a href=\"/user/\">返回</a></div></body></html>";
		if ((g = hit(path, "/user/renew/(\\w+)_renew\\.asp")) != null)
			return "<html><body>This object may be found <a href=\"/user/m/msg_m.asp?e=" + renew(kind(g), q, me)
					+ "\">here</a>.</body></html>";
		switch (path) {
		case "/domain/english.asp":
			return english(q.getOrDefault("domain", "").toLowerCase());
		case "/domain/china.asp":
			return china(q);
		case "/domain/price.asp":
			return price(q.getOrDefault("type", "0"));
		case "/user/domain_buy.asp":
			return "<html><body><font color=\"#FF0000\">" + domainBuy(q, me) + "</font></body></html>";
		case "/user/domain_pay1.asp":
			return "<script>alert('" + domainPay(q.getOrDefault("id", ""), me)
					+ "');location.href='/user/m/listmydomain_m.asp';</script>";
		case "/service/domain_xhccl_json.asp":
			return service(q);
		case "/service/domain_xhccl.asp":
			return userService(q);
		case "/user/checkusername.asp":
			return users.containsKey(q.getOrDefault("username", "")) ? "no" : "ok";
		case "/user/login.asp":
			return login(q, ck.get("VCODE"), out);
		case "/user/register.asp":
			String msg = register(q);
			return "<script>alert('" + msg + "');" + (msg.equals("注册成功") ? "location.href='/user/';" : "history.back();") + "</script>";
		case "/user/m/moneylist_m.asp":
			if (me == null)
				return "<script>alert('请先登录');location.href='/user/m/login_m.asp';</script>";
			return "<html><body><div class=\"money\">可用金额：" + money(balance.get(me)) + "元，等待入帐</div></body></html>";
		case "/style/info/vcode.asp":
			return captcha(out);
		case "/plus/list.php":
			StringBuilder sb = new StringBuilder();
			for (String[] a : articles(q.getOrDefault("tid", ""), null))
				sb.append(article(a)).append(',');
			return sb.toString();
		case "/plus/view.php":
			for (String[] a : articles(null, q.getOrDefault("aid", "")))
				return "<html><head><title>" + a[2] + "</title></head><body><div class=\"top\">新闻中心</div>\n"
						+ "<!-----Phone------->\n<h3>" + a[2] + "</h3><p>" + a[4] + "</p><p><img src=\"/uploads/allimg/a"
						+ a[0] + ".png\"></p><p>" + a[5] + "</p>\n<!-----PhoneEnd------->\n<div class=\"foot\">版权所有</div></body></html>";
			return null;
		case "/pay.htm":
			for (Map<String, String> o : orders)
				if (o.get("Orderid").equals(q.get("orderid")))
					return "<html><body><p>订单号：" + o.get("Orderid") + "</p><p>金额：" + o.get("ordermoney") + "元</p><p>状态："
							+ o.get("status") + "</p><p>此处不能完成在线支付。</p></body></html>";
			return "<html><body><p>订单不存在</p></body></html>";
		}
		if ((g = hit(path, "/gongyongmokuai/chunxiao/(\\d+)\\.htm")) != null)
			for (String[] a : articles(null, g))
				return article(a) + ",";
		if ((g = hit(path, "/uploads/allimg/a(\\d+)\\.png")) != null)
			for (String[] a : articles(null, g))
				return picture(Integer.parseInt(a[0]));
		return null;
	}

	// ---------------------------------------------------------------- 产品

	private static String list(char kind, String page) {
		List<String[]> all = new ArrayList<String[]>();
		for (String[] r : CAT)
			if (r[1].charAt(0) == kind)
				all.add(r);
		int n = all.size(), p = kind == 'm' ? 1 : Math.max(1, toInt(page));
		StringBuilder sb = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"></head><body>\n");
		sb.append("<div id=\"page\">").append(n).append('%').append((n + 9) / 10).append('%').append(p).append("</div>\n<div id=\"product\">\n");
		for (String[] r : kind == 'm' ? all : all.subList(Math.min(n, p * 10 - 10), Math.min(n, p * 10)))
			sb.append("<p>").append(r[0]).append('%').append(r[2]).append('%').append(r[3]).append("</p>\n");
		return sb.append("</div>\n</body></html>").toString();
	}

	private static String detail(char kind, String id) {
		String[] r = product(id);
		return "<html><body><div class=\"detail\">" + (r == null || r[1].charAt(0) != kind ? "产品不存在" : r[5].replace("|", "<br>")) + "</div></body></html>";
	}

	/** 年限倍数和机房：去掉标签后第2段是倍数，第4段是"编号-机房%"列表 */
	private static String find(String id) {
		String[] r = product(id);
		if (r == null)
			return "<html><body>产品不存在</body></html>";
		StringBuilder rooms = new StringBuilder();
		for (String s : r[4].split(","))
			rooms.append(s).append('-').append(ROOMS[Integer.parseInt(s)]).append('%');
		return "<html><body>\n年限倍数<p>" + mults(r[1].charAt(0)) + "</p>\n可选机房<p>" + rooms + "</p>\n</body></html>";
	}

	private String buy(char kind, Map<String, String> q, String me) {
		String[] r = product(q.getOrDefault("id", ""));
		if (me == null)
			return "您还没有登录，请先登录！";
		if (r == null || r[1].charAt(0) != kind)
			return "产品不存在！";
		int year = toInt(q.get("year"));
		String[] ms = mults(kind).split("%");
		if (year < 1 || year > ms.length + 1)
			return "请选择正确的年限！";
		String room = q.getOrDefault("ServerlistID", "");
		if (!("," + r[4] + ",").contains("," + room + ",") || room.isEmpty())
			return "请选择机房！";
		String user = q.getOrDefault(kind == 'h' ? "Ftpname" : "vpsname", ""), pwd = q.getOrDefault(kind == 'y' ? "YUNpassword" : "VPSpassword", "");
		if (kind == 'h' && user.isEmpty())
			return "请输入FTP用户名！";
		if (kind == 'h' && !mine(null, m -> user.equals(m.get("Ftpname"))).isEmpty())
			return "FTP用户名" + user + "已存在！";
		if (kind == 'v' && (user.isEmpty() || pwd.isEmpty()))
			return "请输入VPS用户名和密码！";
		if (kind == 'y' && pwd.isEmpty())
			return "请输入远程密码！";
		long cost = Math.round(Double.parseDouble(r[3]) * (year == 1 ? 1 : Double.parseDouble(ms[year - 2])) * 100);
		String id = "" + (++seq);
		if (!charge(me, cost, "购买" + r[2] + year + "年", label(kind), id))
			return short_(me, cost);
		LocalDate today = LocalDate.now();
		Map<String, String> m = add(products, me, "id", id, "kind", "" + kind, "pid", r[0], "ServerlistID", room, "starttime", today.toString(),
				"endtime", today.plusYears(year).toString(), "status", kind == 'v' || kind == 'y' ? "运行中" : "正常",
				"corewhat", label(kind), "realmoney", money(cost), "repaymoney", money(Math.round(Double.parseDouble(r[3]) * 100)));
		if (kind == 'h')
			m.putAll(rec("Hosttype", r[2], "oriHosttype", r[2], "Ftpname", user, "Ftppassword", pwd, "hostname", user + ".host.webhost.example"));
		else if (kind == 'm') {
			Matcher c = Pattern.compile("(\\d+)用户").matcher(r[2]);
			m.putAll(rec("Emailtype", r[2], "emailcount", c.find() ? c.group(1) : "", "Email_Domain", q.getOrDefault("Email_Domain", "")));
		} else
			m.putAll(rec("VPStype", r[2], "vpsname", kind == 'v' ? user : "yun" + id, "VPSpassword", pwd, "IP_Address", "10.0." + room + "." + (seq % 250 + 2)));
		note(me, "产品开通成功", r[2] + "已开通，到期时间：" + m.get("endtime") + "。");
		return "开通成功！" + r[2] + "的到期时间为" + m.get("endtime");
	}

	private String renew(char kind, Map<String, String> q, String me) {
		if (me == null)
			return "您还没有登录，请先登录！";
		List<Map<String, String>> l = mine(me, m -> m.get("id").equals(q.get("id")) && m.get("kind").equals("" + kind));
		int years = toInt(q.get("years"));
		if (l.isEmpty())
			return "续费的产品不存在！";
		Map<String, String> m = l.get(0);
		if (m.get("status").equals("预注册"))
			return "域名尚未开通，请先开通！";
		if (years < 1 || years > 10)
			return "请选择正确的年限！";
		long cost = Math.round(Double.parseDouble(m.get("repaymoney")) * 100) * years;
		String name = kind == 'd' ? m.get("Domain") : m.getOrDefault("Hosttype", m.getOrDefault("VPStype", m.get("Emailtype")));
		if (!charge(me, cost, "续费" + name + years + "年", label(kind), m.get("id")))
			return short_(me, cost);
		m.put("endtime", LocalDate.parse(m.get("endtime")).plusYears(years).toString());
		note(me, "续费成功", name + "已续费" + years + "年，到期时间：" + m.get("endtime") + "。");
		return "续费成功！" + name + "的到期时间为" + m.get("endtime");
	}

	// ---------------------------------------------------------------- 域名

	/** escape() 过的结果：去掉标签按空格拆分后第4、7、9段是域名、价格、状态 */
	private String english(String domain) {
		String suffix = suffix(domain, EN_PRICES);
		String price = suffix == null ? "-" : price(suffix, EN_PRICES) + "元1年";
		String html = "查询结果<table><tr><td><b>" + domain + "</b></td><td>" + price + "</td><td>"
				+ (suffix == null ? "不支持" : taken(domain) ? "已被注册" : "未注册") + "</td></tr></table>";
		StringBuilder sb = new StringBuilder();
		for (char c : html.toCharArray())
			sb.append(c < 128 && (Character.isLetterOrDigit(c) || "@*_+-./".indexOf(c) >= 0) ? "" + c
					: c < 256 ? String.format("%%%02X", (int) c) : String.format("%%u%04X", (int) c));
		return sb.toString();
	}

	/** 参数 domain=名称&后缀=yes */
	private String china(Map<String, String> q) {
		String name = q.getOrDefault("domain", "");
		for (Map.Entry<String, String> e : q.entrySet())
			if (e.getValue().equals("yes"))
				name += "." + e.getKey();
		name = name.toLowerCase();
		String p = suffix(name, CN_PRICES) == null ? "" : " " + price(suffix(name, CN_PRICES), CN_PRICES) + "元1年";
		String row = taken(name) ? "<a href=\"http://www." + name + "\" target=_blank><font color=black>" + name + "</font></a> 已被注册<br>"
				: "<input type=\"checkbox\" name=\"dn\" value=\"" + name + "\" checked>" + name + " 未注册" + p + "<br>";
		return "<html><head><title>中文域名查询</title></head><body>\n<form name=\"frmsearchedresult\" method=\"post\" action=\"/user/domain_buy.asp\">\n<b>结果</b> "
				+ row + "\n</form>\n</body></html>";
	}

	/** 价格表：type 1 英文域名，2 中文域名，其他为全部 */
	private static String price(String type) {
		List<String> rows = new ArrayList<String>();
		for (String[] t : type.equals("1") ? new String[][] { EN_PRICES } : type.equals("2") ? new String[][] { CN_PRICES } : new String[][] { EN_PRICES, CN_PRICES })
			for (int i = 0; i < t.length; i += 2)
				rows.add("<td>" + (rows.size() + 1) + "</td><td><img src=\"/images/dot.gif\">" + t[i] + "</td><td>" + t[i + 1] + " 元/年</td></tr>  <tr bgcolor=\"#FFFFFF\">");
		return "<html><body>\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#f0f0f0\">\n<tr bgcolor=\"#F7F7F7\">\n"
				+ "<td height=\"25\" align=\"center\">序号</td>\n<td align=\"center\">域名后缀</td>\n<td align=\"center\">注册价格</td>\n</tr>\n"
				+ "<tr bgcolor=\"#FFFFFF\">\n<td colspan=\"3\" height=\"5\"></td>\n</tr><tr bgcolor=\"#FFFFFF\">\n" + String.join("\n", rows)
				+ "\n<td colspan=\"3\" height=\"5\"></td></tr>\n<tr bgcolor=\"#FFFFFF\">\n"
				+ "<td height=\"30\" colspan=\"5\" bgcolor=\"#FFFFFF\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n"
				+ "<tr>\n<td width=\"54%\" height=\"25\">共 " + rows.size() + " 个后缀</td>\n<td width=\"46%\" align=\"center\">首页 上一页 下一页 尾页</td>\n"
				+ "</tr>\n</table></td>\n</tr>\n</table>\n</body></html>";
	}

	private String domainBuy(Map<String, String> q, String me) {
		String dn = q.getOrDefault("dn", "").toLowerCase(), sel = q.getOrDefault("select", "").toLowerCase();
		String[] table = dn.chars().allMatch(c -> c < 128) ? EN_PRICES : CN_PRICES;
		int period = toInt(q.get("period"));
		if (me == null)
			return "您还没有登录，请先登录！";
		if (!dn.endsWith(sel) || dn.length() == sel.length() || !sel.equals(suffix(dn, table)))
			return "不支持注册该域名！";
		if (period < 1 || period > 10)
			return "请选择注册年限！";
		if (taken(dn))
			return "域名" + dn + "已被注册！";
		long year = Math.round(Double.parseDouble(price(sel, table)) * 100);
		LocalDate today = LocalDate.now();
		Map<String, String> m = add(products, me, "kind", "d", "Domain", dn, "Domaintype", sel, "status", "预注册", "starttime", today.toString(),
				"endtime", today.plusYears(period).toString(), "period", "" + period, "realmoney", money(year * period),
				"repaymoney", money(year));
		// 注册人的所在地、邮编和电话
		for (String k : List.of("uprov", "ucity1", "uaddr1", "uzip", "utelc", "utela", "uteln"))
			m.put(k, q.getOrDefault(k, ""));
		note(me, "域名预注册", "域名" + dn + "已预注册，开通后生效。");
		return "域名" + dn + "预注册成功，请在域名管理中开通！";
	}

	private String domainPay(String id, String me) {
		if (me == null)
			return "您还没有登录，请先登录！";
		List<Map<String, String>> l = mine(me, m -> m.get("id").equals(id) && m.get("kind").equals("d"));
		if (l.isEmpty())
			return "域名不存在！";
		Map<String, String> m = l.get(0);
		if (!m.get("status").equals("预注册"))
			return "域名" + m.get("Domain") + "已开通！";
		long cost = Math.round(Double.parseDouble(m.get("realmoney")) * 100);
		if (!charge(me, cost, "注册域名" + m.get("Domain") + m.get("period") + "年", "域名", id))
			return short_(me, cost);
		LocalDate today = LocalDate.now();
		m.putAll(rec("status", "正常", "starttime", today.toString(), "endtime", today.plusYears(toInt(m.get("period"))).toString()));
		note(me, "域名开通成功", "域名" + m.get("Domain") + "已开通，到期时间：" + m.get("endtime") + "。");
		return "域名" + m.get("Domain") + "开通成功！";
	}

	private boolean taken(String domain) {
		return !mine(null, m -> domain.equals(m.get("Domain"))).isEmpty();
	}

	/** 最长的已知后缀 */
	private static String suffix(String domain, String[] table) {
		String best = null;
		for (int i = 0; i < table.length; i += 2)
			if (domain.endsWith(table[i]) && domain.length() > table[i].length() && (best == null || table[i].length() > best.length()))
				best = table[i];
		return best;
	}

	private static String price(String suffix, String[] table) {
		for (int i = 0; i < table.length; i += 2)
			if (table[i].equals(suffix))
				return table[i + 1];
		return null;
	}

	// ---------------------------------------------------------------- 用户

	private String login(Map<String, String> q, String vcode, Headers out) {
		String name = q.getOrDefault("username", ""), code = vcode == null ? null : vcodes.remove(vcode);
		Map<String, String> u = users.get(name);
		if (q.containsKey("agent") && (code == null || !code.equalsIgnoreCase(q.getOrDefault("vcode", ""))))
			return "<script>alert('验证码错误');history.back();</script>";
		if (u == null || !u.get("pwd").equals(md5(q.getOrDefault("password", ""))))
			return "<script>alert('用户名或密码错误');history.back();</script>";
		String token = token();
		sessions.put(token, name);
		out.add("Set-Cookie", "SESSIONID=" + token + "; path=/");
		add(logins, name, "logintime", LocalDateTime.now().format(TIME), "loginip", ip);
		return "<html><body><p>登录成功</p></body></html>";
	}

	private String register(Map<String, String> q) {
		String name = q.getOrDefault("username", ""), pwd = q.getOrDefault("password", "");
		if (name.isEmpty())
			return "用户名不能为空";
		if (users.containsKey(name))
			return "用户名已被注册";
		if (pwd.length() < 6)
			return "密码不能少于6位";
		if (!pwd.equals(q.get("repassword")))
			return "两次输入的密码不一致";
		Map<String, String> u = rec("username", name, "pwd", md5(pwd));
		for (String k : new String[] { "truename", "mobi", "tel", "email", "qq", "fax", "address" })
			u.put(k, q.getOrDefault(k, ""));
		u.putAll(rec("prv", q.getOrDefault("u_province", ""), "city", q.getOrDefault("u_city", "")));
		users.put(name, u);
		balance.put(name, 0L);
		note(name, "欢迎注册", "欢迎您成为我们的用户，祝您使用愉快。");
		return "注册成功";
	}

	/** /service/domain_xhccl_json.asp：{"root":[...]} 或 {"root":"提示"} */
	private String service(Map<String, String> q) {
		String a = q.getOrDefault("action", ""), name = q.getOrDefault("username", "");
		if (a.equals("Get_Domain_Info")) {
			String d = q.getOrDefault("domain", "").toLowerCase();
			String[] t = d.chars().allMatch(c -> c < 128) ? EN_PRICES : CN_PRICES;
			List<Map<String, String>> l = mine(name, m -> d.equals(m.get("Domain")));
			String s = suffix(d, t);
			return s == null ? root(List.of()) : root(List.of(rec("id", l.isEmpty() ? "" : l.get(0).get("id"), "usermoney", price(s, t),
					"infomore", l.isEmpty() ? "" : "到期时间：" + l.get(0).get("endtime"))));
		}
		if (a.matches("Get_(Host|Yun_Vps|Idc|Email)_Info")) {
			String[] r = product(q.getOrDefault("id", ""));
			return root(r == null ? List.of() : List.of(rec("id", r[0], "usermoney", r[3], "infomore", r[5].replace("|", "，"))));
		}
		Map<String, String> u = users.get(name);
		if (u == null || !u.get("pwd").equalsIgnoreCase(q.getOrDefault("userpassword", "")))
			return a.startsWith("Get_") ? root(List.of()) : root("用户名或密码错误");
		Matcher lk = Pattern.compile("Get_User_(Domain|Host|Yun|Vps|Idc|Email)_List").matcher(a);
		if (lk.matches()) {
			char k = kind(lk.group(1).toLowerCase());
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (Map<String, String> m : mine(name, m -> m.get("kind").equals("" + k))) {
				m = new LinkedHashMap<String, String>(m);
				if (!m.get("status").equals("预注册") && LocalDate.parse(m.get("endtime")).isBefore(LocalDate.now()))
					m.put("status", "已过期");
				l.add(m);
			}
			return root(page(l, q));
		}
		switch (a) {
		case "Get_User_Money_List":
			return root(page(newest(finance, name), q));
		case "Get_User_Login_List":
			return root(page(newest(logins, name), q));
		case "Get_User_Message_List":
			return root(newest(messages, name));
		case "Get_User_Info":
			Map<String, String> info = new LinkedHashMap<String, String>(u);
			info.remove("pwd");
			return root(List.of(info));
		case "Update_User_Info":
			u.put("mobi", q.getOrDefault("mobile", u.get("mobi")));
			u.put("email", q.getOrDefault("email", u.get("email")));
			return root("success");
		case "Dns_User_List":
			return root(mine(name, m -> m.get("PdDID").equals(q.get("domainid")), dns));
		case "Dns_User_Add":
			String type = q.getOrDefault("record_type", "").toUpperCase(), value = q.getOrDefault("value_", "");
			if (mine(name, m -> m.get("id").equals(q.get("domainid")) && m.get("kind").equals("d")).isEmpty())
				return root("域名不存在");
			if (!type.matches("A|MX|CNAME") || value.isEmpty())
				return root("解析记录类型或值错误");
			String node = q.getOrDefault("sub_domain", "");
			add(dns, name, "PdDID", q.get("domainid"), "RRType", type, "RRData", value, "NodeName", node.isEmpty() ? "@" : node,
					"TTL", q.getOrDefault("ttl", "3600"), "mxper", type.equals("MX") ? q.getOrDefault("mx", "10") : "",
					"netby", q.getOrDefault("record_line", ""), "type1", q.getOrDefault("dnsaction", ""));
			return root("success");
		case "Operating_Vps":
			List<Map<String, String>> v = mine(name, m -> m.get("id").equals(q.get("vpsid")) && "vy".contains(m.get("kind")));
			String op = q.getOrDefault("op", "");
			if (v.isEmpty())
				return root("VPS不存在");
			if (!op.matches("start|stop|restart"))
				return root("不支持的操作");
			v.get(0).put("status", op.equals("stop") ? "已关机" : "运行中");
			return root("success");
		}
		return root("未知操作");
	}

	/** /service/domain_xhccl.asp：充值订单、工单、修改密码 */
	private String userService(Map<String, String> q) {
		String a = q.getOrDefault("action", ""), name = q.getOrDefault("username", "");
		Map<String, String> u = users.get(name);
		if (a.equals("User_Alipay_Pay")) {
			double m = toDouble(q.get("ordermoney"));
			if (u == null || !(m > 0))
				return "充值失败";
			String id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++seq);
			add(orders, name, "Orderid", id, "ordermoney", money(Math.round(m * 100)), "status", "未支付", "attime", LocalDateTime.now().format(TIME));
			note(name, "充值订单已创建", "订单" + id + "金额" + money(Math.round(m * 100)) + "元，等待支付。");
			return json(rec("Orderid", id, "Notify_Url", "http://www.hostvendor.example/pay/notify.asp",
					"Return_Url", "http://www.hostvendor.example/pay.htm?orderid=" + id));
		}
		if (u == null || !u.get("pwd").equalsIgnoreCase(q.getOrDefault("userpassword", "")))
			return "用户名或密码错误";
		if (a.equals("Insert_User_Aws")) {
			String title = q.getOrDefault("title", ""), content = q.getOrDefault("content", "");
			if (title.isEmpty() || content.isEmpty())
				return "标题和内容不能为空";
			add(works, name, "pid", q.getOrDefault("pid", "0"), "title", title, "content", content, "status", "待处理", "attime", LocalDateTime.now().format(TIME));
			note(name, "工单已提交", "您提交的工单“" + title + "”已收到，我们会尽快处理。");
			return "提交成功";
		}
		if (a.equals("Update_User_Info")) {
			String pwd = q.getOrDefault("usernewpassword", "");
			if (pwd.matches("[0-9a-fA-F]{32}"))
				u.put("pwd", pwd.toUpperCase());
			u.put("mobi", q.getOrDefault("mobile", u.get("mobi")));
			u.put("email", q.getOrDefault("email", u.get("email")));
			return "success";
		}
		return "未知操作";
	}

	private byte[] captcha(Headers out) {
		String code = String.format("%04d", random.nextInt(10000)), token = token();
		vcodes.put(token, code);
		out.add("Set-Cookie", "VCODE=" + token + "; path=/");
		BufferedImage img = new BufferedImage(60, 22, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(235, 240, 245));
		g.fillRect(0, 0, 60, 22);
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			g.drawLine(random.nextInt(60), random.nextInt(22), random.nextInt(60), random.nextInt(22));
		}
		// 七段数码：a b c d e f g
		int[] seg = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		int[][] r = { { 1, 0, 6, 2 }, { 7, 1, 2, 7 }, { 7, 9, 2, 7 }, { 1, 16, 6, 2 }, { 0, 9, 2, 7 }, { 0, 1, 2, 7 }, { 1, 8, 6, 2 } };
		for (int i = 0; i < 4; i++) {
			g.setColor(new Color(20 + random.nextInt(80), 30 + random.nextInt(80), 120 + random.nextInt(100)));
			int x = 5 + i * 14 + random.nextInt(2), y = 2 + random.nextInt(2);
			for (int s = 0; s < 7; s++)
				if ((seg[code.charAt(i) - '0'] >> s & 1) == 1)
					g.fillRect(x + r[s][0], y + r[s][1], r[s][2], r[s][3]);
		}
		g.dispose();
		return png(img);
	}

	/** 文章配图 */
	private static byte[] picture(int id) {
		BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor(id * 0.137f % 1, 0.6f, 0.9f);
		g.setPaint(new GradientPaint(0, 0, c, 320, 180, c.darker().darker()));
		g.fillRect(0, 0, 320, 180);
		g.setColor(new Color(255, 255, 255, 90));
		for (int i = 0; i < 5; i++)
			g.fillOval(30 + i * 55, 40 + (id * (i + 3)) % 60, 40 + (id * 7 + i * 13) % 50, 40 + (id * 7 + i * 13) % 50);
		g.dispose();
		return png(img);
	}

	// ---------------------------------------------------------------- 工具

	/** 扣费并记账；余额不足时不变并返回 false */
	private boolean charge(String user, long cents, String forwhat, String which, String pdid) {
		long before = balance.get(user);
		if (cents > before)
			return false;
		balance.put(user, before - cents);
		ledger(user, -cents, before, forwhat, which, pdid, "消费");
		return true;
	}

	private void ledger(String user, long cents, long before, String forwhat, String which, String pdid, String corewhat) {
		add(finance, user, "opusername", user, "attime", LocalDateTime.now().format(TIME), "usermoney", money(cents), "forwhat", forwhat,
				"whichProduct", which, "pdid", pdid, "ip", ip, "corewhat", corewhat, "norStmoney", money(before),
				"norEndmoney", money(before + cents), "realmoney", money(Math.abs(cents)));
	}

	private String short_(String user, long cost) {
		return "余额不足！需要" + money(cost) + "元，可用余额" + money(balance.get(user)) + "元。";
	}

	private void note(String user, String title, String content) {
		add(messages, user, "title", title, "content", content, "attime", LocalDateTime.now().format(TIME));
	}

	private Map<String, String> add(List<Map<String, String>> list, String user, String... kv) {
		Map<String, String> m = rec("id", "" + (++seq), "username", user);
		m.putAll(rec(kv));
		list.add(m);
		return m;
	}

	private List<Map<String, String>> mine(String user, Predicate<Map<String, String>> p) {
		return mine(user, p, products);
	}

	private static List<Map<String, String>> mine(String user, Predicate<Map<String, String>> p, List<Map<String, String>> list) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : list)
			if ((user == null || user.equals(m.get("username"))) && p.test(m))
				l.add(m);
		return l;
	}

	private static List<Map<String, String>> newest(List<Map<String, String>> list, String user) {
		List<Map<String, String>> l = mine(user, m -> true, list);
		java.util.Collections.reverse(l);
		return l;
	}

	private static List<Map<String, String>> page(List<Map<String, String>> l, Map<String, String> q) {
		int n = toInt(q.get("pagenum")), size = toInt(q.get("psize"));
		if (n < 1 || size < 1)
			return l;
		return l.subList(Math.min(l.size(), (n - 1) * size), Math.min(l.size(), n * size));
	}

	private static List<String[]> articles(String tid, String id) {
		List<String[]> l = new ArrayList<String[]>();
		for (String s : ARTICLES) {
			String[] a = s.split("\\|");
			if ((tid == null || a[1].equals(tid)) && (id == null || a[0].equals(id)))
				l.add(a);
		}
		return l;
	}

	private static String article(String[] a) {
		return json(rec("id", a[0], "title", a[2], "description", a[3], "date", a[4], "img", "/uploads/allimg/a" + a[0] + ".png",
				"href", "/plus/view.php?aid=" + a[0], "body", a[5]));
	}

	private static String[] product(String idOrName) {
		for (String[] r : CAT)
			if (r[0].equals(idOrName) || r[2].equals(idOrName))
				return r;
		return null;
	}

	private static String mults(char kind) {
		for (String s : MULTS.split(" "))
			if (s.charAt(0) == kind)
				return s.substring(1);
		return "";
	}

	/** 地址里的类别：d 域名，h 云空间，y 云服务器，v VPS，i 租用托管，m 邮箱 */
	private static char kind(String word) {
		return word.equals("domain") ? 'd' : word.equals("yun") ? 'y' : word.equals("vps") ? 'v' : word.equals("idc") ? 'i'
				: word.startsWith("mail") || word.equals("email") ? 'm' : 'h';
	}

	private static String label(char kind) {
		return switch (kind) {
		case 'd' -> "域名";
		case 'h' -> "云空间";
		case 'y' -> "云服务器";
		case 'v' -> "VPS";
		case 'i' -> "租用托管";
		default -> "企业邮箱";
		};
	}

	private static String hit(String path, String re) {
		Matcher m = Pattern.compile(re).matcher(path);
		return m.matches() ? m.groupCount() > 0 ? m.group(1) : "" : null;
	}

	private static Map<String, String> rec(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static String root(List<Map<String, String>> l) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> m : l)
			sb.append(sb.length() > 0 ? "," : "").append(json(m));
		return "{\"root\":[" + sb + "]}";
	}

	private static String root(String msg) {
		return "{\"root\":" + str(msg) + "}";
	}

	private static String json(Map<String, String> m) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : m.entrySet())
			sb.append(sb.length() > 0 ? "," : "").append(str(e.getKey())).append(':').append(str(e.getValue()));
		return "{" + sb + "}";
	}

	private static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
		return sb.append('"').toString();
	}

	/** 表单参数：%XX 按 GBK，未编码的非 ASCII 字节按 UTF-8（不合法时 GBK） */
	private static Map<String, String> form(String s, Map<String, String> into) {
		if (s != null)
			for (String kv : s.split("&"))
				if (!kv.isEmpty())
					into.put(decode(kv.contains("=") ? kv.substring(0, kv.indexOf('=')) : kv), kv.contains("=") ? decode(kv.substring(kv.indexOf('=') + 1)) : "");
		return into;
	}

	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		boolean raw = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				b.write(c == '+' ? ' ' : c);
				raw |= c > 127;
			}
		}
		if (raw)
			try {
				return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b.toByteArray())).toString();
			} catch (IOException e) {
				// 不是 UTF-8，按 GBK
			}
		return new String(b.toByteArray(), GBK);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String token() {
		return String.format("%016x", random.nextLong());
	}

	private static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			return b.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String money(long cents) {
		return String.format(Locale.ROOT, "%.2f", cents / 100.0);
	}

	private static int toInt(String s) {
		return (int) toDouble(s);
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
