/*
 * Lists VPS products and filters them by a search term. list backs the adapter and is what is
 * shown. listAll is a copy made once DataUtil signals that loading has ended, and it is the source
 * for every search. listSelect holds the matches of the latest search. A search runs when the
 * search icon is clicked, after the icon's animation, and clearing the text field restores the
 * full list.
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

@ContentView(R.layout.main_host_activity)
public class MainVPSActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.lv_main_mycloud)
	private ListView listview;

	@ViewInject(R.id.et_search2)
	private EditText et_search2;

	@ViewInject(R.id.iv_search2)
	private ImageView iv_search2;

	@ViewInject(R.id.iv_center)
	private ImageView iv_center;

	private MainListDataAdapter adapter;
	/**
	 * list is shared with the adapter, so it is only cleared and refilled in place, never
	 * reassigned.
	 */
	private List list, listAll, listSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		setView();

		list = new ArrayList();
		listAll = new ArrayList();
		listSelect = new ArrayList();
		adapter = new MainListDataAdapter(context, list,
				MainVPSOpenActivity.class);
		AnimeUtil.setAnimationAdapter(adapter, listview,
				AnimeUtil.AnimationAdapterType.RightIn);
		DataUtil.getInstance().getData(ProductType.VPS, adapter, list,
				new DataUtil.DataUtilEnd() {

					@Override
					public void end() {
						// The snapshot is taken only after loading finishes; a search before this
						// point finds nothing because listAll is still empty.
						listAll.addAll(list);
						AnimeUtil.setNoDataEmptyView("列表为空...",
								0, context, listview, true,
								null);
					}
				});

		et_search2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 清空搜索框时恢复完整列表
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
		top_center.setText("VPS主机");
		et_search2.setHint("搜索您需要的VPS主机");

		FloatUtil.setFloatClick(context, listview);
		AnimeUtil.setAnimationEmptyView(context, listview, true);
	}

	@OnClick({ R.id.iv_search2 })
	public void click(final View v) {
		AnimeUtil.startImageAnimation(iv_center);
		AnimeUtil.startAnimation(context, v, R.anim.small_2_big,
				new AnimeUtil.OnAnimEnd() {
					@Override
					public void end() {
						final String search = et_search2.getText().toString()
								.trim();
						// An empty search term leaves the list unchanged, but the centre image is
						// hidden either way.
						if (!TextUtils.isEmpty(search) && listAll != null
								&& listAll.size() > 0) {
							listSelect.clear();
							for (int i = 0; i < listAll.size(); i++) {
								Map map = (Map) listAll.get(i);
								String name = (String) map.get("name");
								String price = (String) map.get("price");
								String detail = (String) map.get("detail");
								// Plain case-sensitive substring match on name, detail or price;
								// it relies on every entry holding all three as non-null strings.
								if (name.contains(search)
										|| detail.contains(search)
										|| price.contains(search)) {
									listSelect.add(map);
								}
							}
							list.clear();
							list.addAll(listSelect);
							adapter.notifyDataSetChanged();
						}
						iv_center.setVisibility(View.GONE);
					}
				});
	}

}
