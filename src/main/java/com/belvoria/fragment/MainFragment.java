/*
 * Hosts three child fragments (home, sales, news) in one container, along with a search bar for
 * domain queries. onCreateView builds the children, registers them with the child fragment manager
 * and shows index 0. The radio group's checked button then picks the visible child through
 * setCurrentFragment. The search button checks the typed domain and opens MainDomainQueryActivity
 * with the domain and a suffix list from RwenConfig, and the scan button opens CaptureActivity.
 * Both actions run only after the click animation finishes.
 */
package com.belvoria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.main.MainDomainQueryActivity;
import com.belvoria.config.RwenConfig;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.Util;
import com.belvoria.view.scan.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一个主页fragment
 * 
 * 
 */
public class MainFragment extends BaseFragment {
	private FragmentTransaction ftd;
	/**
	 * Index into list of the visible child, 0 to 2. It is shared by the radio listener and
	 * setCurrentFragment, which reuses it when called with no argument.
	 */
	private int fragmentIndex;
	private View v;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.rg_main)
	private RadioGroup group;
	private List<Fragment> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void setListener() {
		// Maps each radio button to a child index, and an unknown id falls back to 0. The order
		// rb_home, rb_sales, rb_news must match the order used in buildFragments.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				fragmentIndex = 0;
				switch (checkedId) {
				case R.id.rb_home:
					fragmentIndex = 0;
					break;
				case R.id.rb_sales:
					fragmentIndex = 1;
					break;
				case R.id.rb_news:
					fragmentIndex = 2;
					break;
				}
				setCurrentFragment(fragmentIndex);
			}
		});
	}

	@OnClick({ R.id.iv_search, R.id.iv_search_shaoma })
	public void click(final View v) {
		// The action runs in the animation-end callback, so the domain text is read when the
		// animation finishes, not at the moment of the click.
		AnimeUtil.startAnimation(context, v, R.anim.small_2_big,
				new AnimeUtil.OnAnimEnd() {

					@Override
					public void end() {
						switch (v.getId()) {
						case R.id.iv_search_shaoma:
							Util.showIntent(context, CaptureActivity.class);
							break;
						case R.id.iv_search:
							String domain = et_search.getText().toString()
									.trim();
							if (TextUtils.isEmpty(domain)) {
								Util.show("请输入域名");
								return;
							}
							//先判断输入的域名是英文还是中文
							boolean isEnglish = true;
							// Text that Util.isChina accepts skips all three English checks below
							// and is sent as a Chinese domain with the DO_MAIN_CHINA suffixes.
							if (Util.isChina(domain)) {
								isEnglish = false;
							} else {
								isEnglish = true;
							}
							//英文判断
							if (isEnglish) {
								// The class is the union of letters, digits and '-', so only those
								// characters pass. domain is non-empty at this point, so
								// substring(0, 1) cannot fail.
								if (!domain.matches("[[a-zA-Z0-9]-]+")) {
									Util.show("英文域名只能为字母、数字或'-'!"
											+ "且首尾不能为'-'," + "不能连续有两个"
											+ "或两个以上的'-'");
									return;
								} else if (domain.substring(0, 1).equals("-")
										|| domain
												.substring(domain.length() - 1,
														domain.length())
												.equals("-")) {
									Util.show("英文域名首尾不能为'-'");
									return;
								} else {
									int count = 0;
									// The first and last positions are skipped, so i - 1 and i + 1
									// stay in range. For example, "ab--c" scores at i=2 (next is
									// '-') and at i=3 (previous is '-'), giving count 2. A domain
									// of one or two characters never reaches the check.
									for (int i = 0; i < domain.length(); i++) {
										if (i == 0 || i == domain.length() - 1) {
											continue;
										}
										char a = domain.charAt(i);
										char b = domain.charAt(i - 1);
										char c = domain.charAt(i + 1);
										if (a == '-' && b == '-' || a == '-'
												&& c == '-') {
											count++;
										}
									}
									if (count > 0) {
										Util.show("不能连续有两个"
												+ "或两个以上的'-'");
										return;
									}
								}
							}
							// The chosen suffix array is copied into an ArrayList because
							// putStringArrayListExtra takes an ArrayList, not an array.
							ArrayList<String> list;
							if (isEnglish) {
								list = buildList(RwenConfig.DO_MAIN);
							} else {
								list = buildList(RwenConfig.DO_MAIN_CHINA);
							}
							Intent intent = new Intent(context,
									MainDomainQueryActivity.class);
							intent.putStringArrayListExtra("list", list);
							intent.putExtra("domain", domain);
							intent.putExtra("isEnglish", isEnglish);
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				});
	}

	// 把数组放到集合
	private ArrayList<String> buildList(String[] strs) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++) {
			list.add(strs[i]);
		}
		return list;
	}

	/**
	 * 切换fragment,index为fragment的下标
	 * 
	 * @param index
	 */
	public void setCurrentFragment(int... index) {
		// Each call begins a new transaction, because a committed transaction cannot be reused.
		ftd = getChildFragmentManager().beginTransaction();
		if (index.length > 0) {
			fragmentIndex = index[0];
		}
		// Every child is hidden first and only the chosen one is shown, so exactly one is visible.
		// The button at the same position in the group is then checked, so the group's child order
		// must match list order.
		for (int i = 0; i < list.size(); i++) {
			ftd.hide(list.get(i));
		}
		ftd.show(list.get(fragmentIndex));
		ftd.commit();
		((RadioButton) group.getChildAt(fragmentIndex)).setChecked(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.main_fragment, container, false);
		ViewUtils.inject(this, v);
		buildFragments();
		// All three children are added to one container once, tagged with their index; children
		// that the manager restored (e.g. after rotation) are used instead. setCurrentFragment(0)
		// then hides all but the first.
		ftd = getChildFragmentManager().beginTransaction();
		for (int i = 0; i < list.size(); i++) {
			Fragment restored = getChildFragmentManager().findFragmentByTag("" + i);
			if (restored != null) {
				list.set(i, restored);
			} else {
				ftd.add(R.id.main_fragment, list.get(i), "" + i);
			}
		}
		ftd.commit();
		setCurrentFragment(0);
		// The listener is attached after setCurrentFragment(0), so the initial check does not pass
		// through it.
		setListener();
		registerForContextMenu(et_search);
		return v;
	}

	private void buildFragments() {
		// The add order fixes the indices: 0 home, 1 sales, 2 news. These are the tags and
		// positions that setCurrentFragment and the radio mapping rely on.
		list = new ArrayList<Fragment>(3);
		list.add(new MainHomeFragment());
		list.add(new MainSalesFragment());
		list.add(new MainNewsFragment());
	}
}
