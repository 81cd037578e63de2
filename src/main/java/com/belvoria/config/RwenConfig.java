package com.belvoria.config;

import com.belvoria.R;
import com.belvoria.activity.main.MainAppActivity;
import com.belvoria.activity.main.MainDomainActivity;
import com.belvoria.activity.main.MainHostActivity;
import com.belvoria.activity.main.MainIdcActivity;
import com.belvoria.activity.main.MainMailActivity;
import com.belvoria.activity.main.MainVPSActivity;
import com.belvoria.activity.main.MainYunActivity;

/**
 * 界面配置
 */
public class RwenConfig {
	/** 英文域名后缀 */
	public static final String[] DO_MAIN = { ".com", ".net", ".cn", ".org",
			".cc", ".com.cn", ".net.cn", ".org.cn", ".info", ".biz" };
	/** 中文域名后缀 */
	public static final String[] DO_MAIN_CHINA = { ".中国", ".公司", ".网络",
			".cn", ".com", ".net" };

	/** 从浮标打开首页时要显示的页：1 提醒，2 我的，0 不切换 */
	public static int FRAGMENT_FROM = 0;

	/** 首页广告图片 */
	public static final int[] AD_PIC = { R.drawable.ad1, R.drawable.ad2,
			R.drawable.ad3, R.drawable.ad4, R.drawable.ad5 };
	/** 点击广告打开的界面 */
	public static final Class[] AD_CLASS = { MainDomainActivity.class,
			MainHostActivity.class, MainYunActivity.class,
			MainVPSActivity.class, MainMailActivity.class };

	/** 首页色块：{名称, 背景, 图标} */
	public static final String[][] MAIN_HOME_COLOR = {
			{ "域名注册", "" + R.drawable.blue_to_gray_selector, "" + R.drawable.main_home_domain },
			{ "云主机", "" + R.drawable.green_to_gray_selector, "" + R.drawable.main_home_mycloud },
			{ "云服务器", "" + R.drawable.yellow_to_gray_selector, "" + R.drawable.main_home_servicer },
			{ "VPS", "" + R.drawable.purple_to_gray_selector, "" + R.drawable.main_home_vps },
			{ "服务器托管", "" + R.drawable.cyan_to_gray_selector, "" + R.drawable.main_home_trusteeship },
			{ "企业邮局", "" + R.drawable.pink_to_gray_selector, "" + R.drawable.main_home_mail },
			{ "软件开发", "" + R.drawable.brown_to_gray_selector, "" + R.drawable.main_home_app } };
	/** 首页色块对应的界面 */
	public static final Class[] MAIN_HOME_CLASS = { MainDomainActivity.class,
			MainHostActivity.class, MainYunActivity.class,
			MainVPSActivity.class, MainIdcActivity.class,
			MainMailActivity.class, MainAppActivity.class };
}
