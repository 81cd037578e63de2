/*
 * Builds the home page. It has an auto-scrolling banner of five images kept in step with five
 * radio buttons, a row of colored shortcut tiles, a row of domain suffixes each with a price view,
 * and product sections filled by HomeDataUtil. The banner images are created once in onCreate. The
 * layout is inflated and filled only on the first onCreateView, and later calls return the same
 * cached view, so the rows are never added twice. Taps on banners, tiles, suffixes and "more"
 * links each open an activity through Util.showIntent.
 */
package com.belvoria.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.main.MainDomainActivity;
import com.belvoria.activity.main.MainHostActivity;
import com.belvoria.activity.main.MainMailActivity;
import com.belvoria.activity.main.MainVPSActivity;
import com.belvoria.activity.main.MainYunActivity;
import com.belvoria.adapter.MainPagerAdapter;
import com.belvoria.config.RwenConfig;
import com.belvoria.net.HomeDataUtil;
import com.belvoria.net.WebUtil;
import com.belvoria.old.ProductType;
import com.belvoria.utils.Util;
import com.belvoria.view.floatup.FloatUpView;
import com.belvoria.view.scrollview.ObservableScrollView;
import com.belvoria.view.viewpager.AutoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainHomeFragment extends BaseFragment {
	/**
	 * Cached root view. A non-null value means the page is already built and must not be filled
	 * again.
	 */
	private View v;
	/**
	 * The five banner ImageViews given to MainPagerAdapter. They are built in onCreate so they
	 * exist before the first onCreateView.
	 */
	private List<View> list;
	@ViewInject(R.id.vp_ad)
	private AutoScrollViewPager pager;
	private MainPagerAdapter adapter;
	@ViewInject(R.id.rg_ad)
	private RadioGroup group;
	@ViewInject(R.id.main_home_colors)
	private LinearLayout main_home_colors;
	@ViewInject(R.id.main_home_domain)
	private LinearLayout main_home_domain;
	@ViewInject(R.id.main_home_servicer)
	private LinearLayout main_home_servicer;
	@ViewInject(R.id.main_home_mycloud)
	private LinearLayout main_home_mycloud;
	@ViewInject(R.id.main_home_mail)
	private LinearLayout main_home_mail;
	@ViewInject(R.id.main_home_vps)
	private LinearLayout main_home_vps;
	@ViewInject(R.id.floatUpView)
	private FloatUpView floatUpView;
	@ViewInject(R.id.main_home_fragment)
	private ObservableScrollView main_home_fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildViews();
	}

	private void setListener() {
		// The pager and the radio group drive each other: a swipe checks the button at the same
		// position, and a checked button moves the pager. This requires the group's button order
		// to match page order.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				((RadioButton) group.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the five banner buttons fall back to page 0.
				int num = 0;
				switch (checkedId) {
				case R.id.rb_ad1:
					num = 0;
					break;
				case R.id.rb_ad2:
					num = 1;
					break;
				case R.id.rb_ad3:
					num = 2;
					break;
				case R.id.rb_ad4:
					num = 3;
					break;
				case R.id.rb_ad5:
					num = 4;
					break;
				}
				pager.setCurrentItem(num);
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view. A view requested again, for example after the
		// fragment was hidden, reuses v together with its rows and listeners.
		if (v == null) {
			v = inflater.inflate(R.layout.main_home_fragment, container, false);
			ViewUtils.inject(this, v);
			adapter = new MainPagerAdapter(list);
			pager.setAdapter(adapter);
			pager.startAutoScroll();
			floatUpView.setSrcollView(main_home_fragment);
			setListener();
			initViews();
			initColors();
			initDomain();
		}
		return v;
	}

	private void buildViews() {
		list = new ArrayList<View>();
		// Exactly five pages are built, so AD_PIC and AD_CLASS need at least five entries each.
		// The loop index is copied to a final local so each click listener keeps its own position.
		for (int i = 0; i < 5; i++) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setImageResource(RwenConfig.AD_PIC[i]);
			iv.setAdjustViewBounds(true);
			final int index = i;
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.showIntent(context, RwenConfig.AD_CLASS[index]);
				}
			});
			list.add(iv);
		}
	}

	@OnClick({ R.id.tv_mycloud_more, R.id.tv_domain_more, R.id.tv_servicer_more,
			R.id.tv_vps_more, R.id.tv_mail_more })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_mycloud_more:
			Util.showIntent(context, MainHostActivity.class);
			break;
		case R.id.tv_domain_more:
			Util.showIntent(context, MainDomainActivity.class);
			break;
		case R.id.tv_servicer_more:
			Util.showIntent(context, MainYunActivity.class);
			break;
		case R.id.tv_vps_more:
			Util.showIntent(context, MainVPSActivity.class);
			break;
		case R.id.tv_mail_more:
			Util.showIntent(context, MainMailActivity.class);
			break;
		}
	}

	/**
	 * Sends one HomeDataUtil request per product section, each passed the LinearLayout it belongs
	 * to.
	 */
	private void initViews() {
		HomeDataUtil.getData(context, ProductType.YHOST, main_home_mycloud);
		HomeDataUtil.getData(context, ProductType.YSERVER, main_home_servicer);
		HomeDataUtil.getData(context, ProductType.EMAIL, main_home_mail);
		HomeDataUtil.getData(context, ProductType.VPS, main_home_vps);
	}

	private void initColors() {
		// Each entry is {label, background resource id, top drawable id}, with both ids stored as
		// decimal strings. A non-numeric id makes Integer.parseInt throw.
		for (int i = 0; i < RwenConfig.MAIN_HOME_COLOR.length; i++) {
			String[] colors = RwenConfig.MAIN_HOME_COLOR[i];
			TextView tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.main_home_colors, null);
			tv.setText(colors[0]);
			tv.setBackgroundResource(Integer.parseInt(colors[1]));
			tv.setCompoundDrawablesWithIntrinsicBounds(0,
					Integer.parseInt(colors[2]), 0, 0);
			int _5dp = Util.dpToPx(5);
			int _25dp = Util.dpToPx(25);
			tv.setPadding(0, _5dp, 0, _5dp);
			// Width is (screen - 25dp) / 4: four tiles, each with a 5dp left margin, plus a 5dp
			// right margin on the last tile, make 25dp of gaps. For example, with a 1080px screen
			// and 5dp = 15px, (1080 - 75) / 4 = 251px after integer division.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(Util.getScreenWidth() - _25dp) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
			if(i == RwenConfig.MAIN_HOME_COLOR.length -1){
				params.setMargins(_5dp, 0, _5dp, 0);
			}else{
				params.setMargins(_5dp, 0, 0, 0);
			}
			tv.setLayoutParams(params);
			final int index = i;
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Util.showIntent(context, RwenConfig.MAIN_HOME_CLASS[index]);
				}
			});
			main_home_colors.addView(tv);
		}
	}

	private void initDomain() {
		for (int i = 0; i < RwenConfig.DO_MAIN.length; i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.main_home_domaim, null);
			TextView name = (TextView) view
					.findViewById(R.id.tv_main_home_domain);
			TextView money = (TextView) view
					.findViewById(R.id.tv_main_home_domain_money);
			name.setText(RwenConfig.DO_MAIN[i]);
			int _5dp = Util.dpToPx(5);
			int _30dp = Util.dpToPx(30);
			// Uses the same scheme for five cells per row: six 5dp gaps make 30dp, so each cell is
			// (screen - 30dp) / 5 wide.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(Util.getScreenWidth() - _30dp) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
			if(i == RwenConfig.DO_MAIN.length - 1){
				params.setMargins(_5dp, 0, _5dp, 0);
			}else{
				params.setMargins(_5dp, 0, 0, 0);
			}
			view.setPadding(0, _5dp, 0, _5dp);
			view.setLayoutParams(params);
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tapped position in DO_MAIN goes to MainDomainActivity as the "from"
					// extra.
					Util.showIntent(context, MainDomainActivity.class, new String[]{"from"}, new Serializable[]{index});
				}
			});
			// The tv_main_home_domain_money view is passed to WebUtil with a query made of a fixed
			// prefix followed by this suffix.
			WebUtil.sreachEnglishDomain(money,
					"dsd-ds-dsd-sd-s-d" + RwenConfig.DO_MAIN[i]);
			main_home_domain.addView(view);
		}
	}
}
