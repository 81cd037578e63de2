/*
 * Lets the user type a domain name, pick a set of suffixes and start a query. list holds the
 * suffixes the adapter displays and is shared with it by reference, so each rebuild clears and
 * refills that same object and then calls notifyDataSetChanged. domainList holds the suffixes
 * chosen for the query and is passed to MainDomainQueryActivity. The radio group decides which
 * RwenConfig suffix arrays fill list and whether the name is checked by the English or the Chinese
 * rules.
 */
package com.belvoria.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.adapter.MainDomainAdapter;
import com.belvoria.config.RwenConfig;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 域名注册查询
 * 
 */
@ContentView(R.layout.main_domain_activity)
public class MainDomainActivity extends BaseActivity {
	@ViewInject(R.id.lv_main_domain)
	private ListView listview;
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.cb_domain_all)
	public CheckBox cb_domain_all;
	@ViewInject(R.id.rg)
	private RadioGroup rg;
	@ViewInject(R.id.rb_rg_1)
	private RadioButton rb_rg_1;
	@ViewInject(R.id.rb_rg_2)
	private RadioButton rb_rg_2;
	@ViewInject(R.id.rb_rg_3)
	private RadioButton rb_rg_3;
	@ViewInject(R.id.et_search3)
	private EditText et_search3;

	/**
	 * Shared with the adapter, so it is mutated in place and never reassigned after onCreate.
	 */
	public List list;
	private ArrayList<String> domainList;// 要查询的域名列表
	private MainDomainAdapter adapter;
	/**
	 * True for the first two radio options and false only for the third; it picks the validation
	 * branch in click and is passed on as the isEnglish extra.
	 */
	private boolean isEnglish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		list = new ArrayList();
		buildEnList();
		domainList = new ArrayList<String>();
		// Starts with every English suffix selected, matching the adapter's initial all-selected
		// state.
		domainList.addAll(list);
		adapter = new MainDomainAdapter(this, list);
		AnimeUtil
				.setAnimationAdapter(adapter, listview, AnimeUtil.AnimationAdapterType.RightIn);
		setView();
	}

	private void setView() {
		top_center.setText("域名注册查询");
		rb_rg_1.setText("全球域名");
		rb_rg_2.setText("英文域名");
		rb_rg_3.setText("中文域名");
		// An optional "from" extra preselects one suffix by its position in the English list; -1
		// means the extra is absent and leaves everything selected, and any other value must be
		// below list.size().
		int index = getIntent().getIntExtra("from", -1);
		if (index > -1) {
			cb_domain_all.setChecked(false);
			adapter.setAll(false);
			adapter.setPositionSelect(-1);
			// Selection is cleared first, then the single row at index is marked, scrolled to, and
			// made the only entry in domainList.
			domainList.clear();
			adapter.notifyDataSetChanged();
			adapter.setPositionSelect(index);
			adapter.notifyDataSetChanged();
			listview.setSelection(index);
			domainList.add((String) list.get(index));
		}
	}

	private void buildEnList() {
		for (int i = 0; i < RwenConfig.DO_MAIN.length; i++) {
			list.add(RwenConfig.DO_MAIN[i]);
		}
	}

	private void buildCnList() {
		for (int i = 0; i < RwenConfig.DO_MAIN_CHINA.length; i++) {
			list.add(RwenConfig.DO_MAIN_CHINA[i]);
		}
	}

	private void buildAllList() {
		buildEnList();
		buildCnList();
	}

	/**
	 * setChecked calls made from code do not fire this click handler, so onCheckedChanged updates
	 * the adapter itself.
	 */
	@OnClick(R.id.cb_domain_all)
	public void onclick(View v) {
		boolean isChecked = cb_domain_all.isChecked();
		if (isChecked) {
			adapter.setAll(true);
			domainList.clear();
			domainList.addAll(list);
		} else {
			adapter.setAll(false);
			adapter.setPositionSelect(-1);
			domainList.clear();
		}
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.tv_search3)
	public void click(View v) {
		String domain = et_search3.getText().toString().trim();
		if (Util.isNull(domain)) {
			Util.show("请输入要查询的域名！");
		} else {
			if (isEnglish) {// 英文
				// The class admits ASCII letters, digits and '-', and + needs at least one
				// character, so an empty name stops here and the substring calls below always have
				// a first and last character.
				if (!domain.matches("[[a-zA-Z0-9]-]+")) {
					Util.show("英文域名只能为字母、数字或'-'!且首尾不能为'-',不能连续有两个或两个以上的'-'");
					return;
				}
				if (domain.substring(0, 1).equals("-")
						|| domain.substring(domain.length() - 1, domain.length())
								.equals("-")) {
					Util.show("英文域名首尾不能为'-'");
					return;
				}
				int k = 0;
				// Counts each inner '-' that touches another '-'; the ends are skipped because
				// they were already rejected. For "ab--c", positions 2 and 3 each count, giving k
				// = 2.
				for (int i = 0; i < domain.length(); i++) { // 第一个和最一个中间不验证
					if (i != 0 && i != domain.length() - 1) {
						char b = domain.charAt(i);
						char c = domain.charAt(i - 1);
						char d = domain.charAt(i + 1);
						if (b == '-' && c == '-' || b == '-' && d == '-') {
							k++;
						}
					}
				}
				if (k > 0) {
					Util.show("不能连续有两个或两个以上的'-'");
					return;
				}
			} else {
				if (!Util.isChina(domain)) {
					Util.show("只能是数字、字母或中文，并且必须包含中文！");
					return;
				}
			}
			// Runs only after the name passes validation, so an empty suffix selection is reported
			// only for a valid name.
			if (domainList.size() == 0) {
				Util.show("请选择您要查询的域名后缀！");
			} else {
				Intent intent = new Intent(context, MainDomainQueryActivity.class);
				intent.putStringArrayListExtra("list", domainList);
				intent.putExtra("domain", domain);
				intent.putExtra("isEnglish", isEnglish);
				startActivity(intent);
			}
		}
	}

	@OnRadioGroupCheckedChange({ R.id.rg })
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case empties both lists, refills list from its arrays (the first option puts
		// English then Chinese suffixes), and selects all of them.
		switch (checkedId) {
		case R.id.rb_rg_1:
			list.clear();
			domainList.clear();
			buildAllList();
			domainList.addAll(list);
			cb_domain_all.setChecked(true);
			isEnglish = true;
			break;
		case R.id.rb_rg_2:
			list.clear();
			domainList.clear();
			buildEnList();
			domainList.addAll(list);
			cb_domain_all.setChecked(true);
			isEnglish = true;
			break;
		case R.id.rb_rg_3:
			list.clear();
			domainList.clear();
			buildCnList();
			domainList.addAll(list);
			cb_domain_all.setChecked(true);
			isEnglish = false;
			break;

		default:
			break;
		}
		// Keeps the adapter's all-selected state in step with the checkbox, which was set from
		// code above.
		adapter.setAll(true);
		adapter.notifyDataSetChanged();
	}

	// 获取选择的域名
	public List<String> getDomainList() {
		// Returns the live list, not a copy, so a caller's changes alter what the query sends.
		return domainList;
	}

}
