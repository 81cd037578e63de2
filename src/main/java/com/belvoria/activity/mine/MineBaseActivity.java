/*
 * Shows a searchable list of account items fetched from the server, leaving view wiring, parsing
 * and matching to subclasses. onCreate creates the three lists and calls initThisView so the
 * subclass can assign listView, adapter, fv, et_search and iv_cen, then requests data with
 * findyun. The subclass's onDataSuccess fills list, and the base then copies it into listAll.
 * searchclick asks onSelect to fill listSelect from listAll, and those rows then replace list.
 * Clearing the search box puts listAll back into list.
 */
package com.belvoria.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.adapter.NewBaseAdapter;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.JsonUtil;
import com.belvoria.view.floatup.FloatUpView;

import java.util.ArrayList;
import java.util.List;

public class MineBaseActivity extends BaseActivity {
	public NewBaseAdapter adapter;
	/**
	 * Rows currently shown. A subclass hands this same instance to its adapter, so it is refilled
	 * in place rather than replaced.
	 */
	public List list;
	public List listSelect;
	/**
	 * Full result set that every search starts from.
	 */
	public List listAll;
	public int type;
	// 浮动view
	public FloatUpView fv;
	public EditText et_search;
	public ListView listView;
	public ImageView iv_cen;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ArrayList();
		listAll = new ArrayList();
		listSelect = new ArrayList();
		// Must run before the lines below, which use listView, adapter, fv and et_search and would
		// hit null if the subclass left them unset.
		initThisView();
		listView.setAdapter(adapter);
		fv.setListView(listView);
		AnimeUtil.setAnimationEmptyView(context, listView, true);
		// 输入框清空时恢复完整列表
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only an empty box restores the list; typing text does not filter until
				// searchclick runs.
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
		// 查询数据
		findyun();
	}

	public void onSelect(List list, String str) {
	}

	/** 初始执行方法 */
	public void initThisView() {
	}

	/** 获取列表信息 */
	private void findyun() {
		WebMethod.getInstance().Get_User_Manager_List(type, "1", "12",
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						System.out.println((String) result);
						String root = JsonUtil
								.getNewApiRootJson(result.toString()).get(
										"root");
						onDataSuccess(root);
						// list already holds the rows parsed by onDataSuccess, so this copies them
						// as the full set that later searches start from.
						listAll.addAll(list);
						adapter.notifyDataSetChanged();
					}

					public void requestEnd() {
						super.requestEnd();
						AnimeUtil.setNoDataEmptyView("列表为空...", 0, context,
								listView, true, null);
					}
				});
	}

	public void onDataSuccess(String root) {

	}

	/**
	 * 点击搜索 方法
	 * 
	 * @param v
	 */
	public void searchclick(View v) {
		AnimeUtil.startImageAnimation(iv_cen);
		AnimeUtil.startAnimation(context, v, R.anim.small_2_big,
				new AnimeUtil.OnAnimEnd() {
					public void end() {
						String str = et_search.getText().toString().trim()
								.toLowerCase();
						// 每次都从完整列表里筛选
						if (!TextUtils.isEmpty(str) && listAll != null
								&& listAll.size() > 0) {
							listSelect.clear();
							onSelect(listAll, str);
							list.clear();
							list.addAll(listSelect);
							adapter.notifyDataSetChanged();
						}
						iv_cen.setVisibility(View.GONE);
					}
				});
	}
}
