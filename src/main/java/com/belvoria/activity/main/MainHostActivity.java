/*
 * Shows the cloud-space product list and lets the user narrow it with a text search. onCreate
 * binds the adapter to list and asks DataUtil to fill list with YHOST products. When loading ends,
 * it copies the loaded rows into listAll as the unfiltered master copy. A search click plays an
 * animation, then rebuilds list from the rows of listAll whose name, price or detail contain the
 * query, and clearing the search box copies listAll back. Every change goes through list, the
 * adapter's own backing list, followed by notifyDataSetChanged.
 */
package com.belvoria.activity.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.adapter.MainListDataAdapter;
import com.belvoria.net.DataUtil;
import com.belvoria.old.ProductType;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.FloatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：云空间
 */
@ContentView(R.layout.main_host_activity)
public class MainHostActivity extends BaseActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.et_search2)
	private EditText et_search2;
	@ViewInject(R.id.iv_search2)
	private ImageView iv_search2;
	@ViewInject(R.id.lv_main_mycloud)
	private ListView listview;
	/**
	 * Rows the adapter displays; searches replace its contents in place, so the adapter always
	 * holds the same list object.
	 */
	private List list;
	/**
	 * Full result set, filled only when loading ends; while it is empty a search leaves list
	 * unchanged.
	 */
	private List listAll;
	/**
	 * Scratch list for matches, cleared at the start of every search.
	 */
	private List listSelect;
	private MainListDataAdapter adapter;
	@ViewInject(R.id.iv_center)
	private ImageView iv_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		setView();
		list = new ArrayList();
		listAll = new ArrayList();
		listSelect = new ArrayList();
		adapter = new MainListDataAdapter(context, list,
				MainHostOpenActivity.class);
		AnimeUtil.setAnimationAdapter(adapter, listview,
				AnimeUtil.AnimationAdapterType.RightIn);
		DataUtil.getInstance().getData(ProductType.YHOST, adapter, list,
				new DataUtil.DataUtilEnd() {

					@Override
					public void end() {
						// Snapshot of the loaded rows; because searches read from here, filtering
						// list later cannot lose rows.
						listAll.addAll(list);
						AnimeUtil.setNoDataEmptyView("列表为空...", 0, context,
								listview, true, null);
					}
				});
		et_search2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only an empty box restores the full list; typing text does not filter by itself,
				// only the search button does.
				if (TextUtils.isEmpty(s.toString())) {
					list.clear();
					list.addAll(listAll);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void setView() {
		top_center.setText("云空间");
		et_search2.setHint("搜素您需要的云空间");
		FloatUtil.setFloatClick(context, listview);
		AnimeUtil.setAnimationEmptyView(context, listview, true);
	}

	@OnClick({ R.id.iv_search2 })
	public void click(View v) {
		AnimeUtil.startImageAnimation(iv_center);
		AnimeUtil.startAnimation(context, v, R.anim.small_2_big,
				new AnimeUtil.OnAnimEnd() {
					@Override
					public void end() {
						// Trimmed and lowercased so matching ignores case and surrounding spaces,
						// e.g. " VPS " becomes "vps" and matches a name "Cloud VPS".
						String s = et_search2.getText().toString().trim()
								.toLowerCase();
						// Filters listAll, so a second search starts again from the full list.
						if (!TextUtils.isEmpty(s) && listAll != null && listAll.size() > 0) {
							String name = null;
							String price = null;
							String detail = null;
							listSelect.clear();
							Map map;
							for (int i = 0; i < listAll.size(); i++) {
								map = (Map) listAll.get(i);
								// Name, price and detail are lowercased like the query.
								name = map.get("name").toString()
										.toLowerCase();
								price = ((String) map.get("price")).toLowerCase();
								detail = ((String) map.get("detail")).toLowerCase();
								// A substring hit in any of the three fields adds the row once,
								// even when several fields match.
								if (name.contains(s)
										|| detail.contains(s)
										|| price.contains(s)) {
									listSelect.add(map);
								}
							}
							list.clear();
							list.addAll(listSelect);
							adapter.notifyDataSetChanged();
						}
						// Runs whether or not a filter was applied, hiding the image started at
						// the beginning of the click.
						iv_center.setVisibility(View.GONE);
					}
				});
	}
}
