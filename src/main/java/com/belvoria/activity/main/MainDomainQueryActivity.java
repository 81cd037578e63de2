/*
 * Runs one lookup per suffix received from MainDomainActivity and lists the replies as they
 * arrive. setView reads the "list", "domain" and "isEnglish" extras and starts an asynchronous
 * request for each suffix. Each request's updateUI appends a parsed row to list and refreshes the
 * adapter. English and Chinese names use different server constants and parsers but the same row
 * filter.
 */
package com.belvoria.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.adapter.MainDomainQueryAdapter;
import com.belvoria.config.ConstUtil;
import com.belvoria.net.WebHttpURL;
import com.belvoria.net.WebUtil;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.FloatUtil;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 域名注册查询
 * 
 */
@ContentView(R.layout.main_domain_query_activity)
public class MainDomainQueryActivity extends BaseActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.lv_main_domain_query)
	private ListView lv;

	private List<String> list;
	private MainDomainQueryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// setView starts the requests before list and adapter are created on the next lines, so
		// the callbacks rely on running only after onCreate has assigned them.
		setView();
		list = new ArrayList<String>();
		adapter = new MainDomainQueryAdapter(context, list);
		AnimeUtil.setAnimationAdapter(adapter, lv, AnimeUtil.AnimationAdapterType.RightIn);
	}

	private void setView() {
		top_center.setText("域名查询结果");
		FloatUtil.setFloatClick(context, lv);
		Intent intent = getIntent();
		ArrayList<String> domainList = intent.getStringArrayListExtra("list");
		String domain = intent.getStringExtra("domain");
		boolean isEnglish = intent.getBooleanExtra("isEnglish", true);
		AnimeUtil.setAnimationEmptyView(context, lv, true);
		try {
			for (int i = 0; i < domainList.size(); i++) {
				String str = domainList.get(i);
				if (isEnglish) {
					// For English names the encoded name and suffix are joined directly;
					// URLEncoder leaves the dot as is, so "abc" and ".com" give "abc.com".
					sreachEnglishDomain(URLEncoder.encode(domain, "GBK")
							+ URLEncoder.encode(str, "GBK"));
				} else {
					// Chinese suffixes lose every dot and become a parameter set to yes, e.g.
					// ".cn" becomes "&cn=yes" after the encoded name.
					str = str.replace(".", "");
					sreachCNDomain(URLEncoder.encode(domain, "GBK") + "&"
							+ URLEncoder.encode(str, "GBK") + "=yes");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.title_back)
	public void click(View v) {
	}

	/**
	 * 查询英文域名
	 * 
	 * @param domain
	 */
	private void sreachEnglishDomain(final String domain) {
		Util.asynTask(new IAsynTask() {

			@Override
			public Serializable run() {
				// The encoded name sits between the English server prefix and tail constants, and
				// the reply is read as GBK before WebUtil.readEnglish turns it into one row
				// string.
				String string = WebHttpURL.getString(ConstUtil.DO_MAIN_ENGLISH_SERVER
						+ domain + ConstUtil.DO_MAIN_ENGLISH_WHERE, null, true, "GBK");
				return WebUtil.readEnglish(string);
			}

			@Override
			public void updateUI(Serializable runData) {
				if (runData != null) {
					String data = (String) runData;
					// Replies whose price or status contains "out" are dropped (the name may hold it).
					// Rows are appended in the order replies arrive, not in suffix order.
					if (!data.substring(data.indexOf(",") + 1).contains("out")) {
						list.add(data);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * 查询中文域名
	 * 
	 * @param domain
	 */
	private void sreachCNDomain(final String domain) {
		Util.asynTask(new IAsynTask() {

			@Override
			public Serializable run() {
				String string = WebHttpURL.getString(ConstUtil.DO_MAIN_CHINA_SERVER
						+ domain + ConstUtil.DO_MAIN_CHINA_WHERE, null, true, "GBK");
				return WebUtil.readChina(string);
			}

			@Override
			public void updateUI(Serializable runData) {
				if (runData != null) {
					String data = (String) runData;
					// Applies the same filter as the English path; a row without a comma has
					// indexOf -1, so the whole string is searched.
					if (!data.substring(data.indexOf(",") + 1).contains("out")) {
						list.add(data);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
}
