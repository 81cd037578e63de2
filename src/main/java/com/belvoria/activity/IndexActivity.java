/*
 * Hosts the four main tabs as fragments stacked in one container and switches between them by
 * showing one and hiding the rest. Each fragment is tagged with its index, so after the activity
 * is recreated the restored instances replace the new ones instead of being added twice. The index
 * of the visible fragment is kept so that onResume can refresh it, or switch tab when
 * RwenConfig.FRAGMENT_FROM asks for one.
 */
package com.belvoria.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.belvoria.R;
import com.belvoria.config.RwenConfig;
import com.belvoria.fragment.BaseFragment;
import com.belvoria.fragment.MainFragment;
import com.belvoria.fragment.MineFragment;
import com.belvoria.fragment.RemindFragment;
import com.belvoria.fragment.SetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、提醒、我的、设置四个标签
 */
@ContentView(R.layout.index_activity)
public class IndexActivity extends BaseActivity {
	@ViewInject(R.id.rg_main_index)
	private RadioGroup group;
	private List<BaseFragment> list;
	// 当前显示的fragment下标
	private int fragmentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The list order is the tab order, and it must match the order of the radio buttons and
		// the indices used in onCheckedChanged.
		list = new ArrayList<BaseFragment>(4);
		list.add(new MainFragment());
		list.add(new RemindFragment());
		list.add(new MineFragment());
		list.add(new SetFragment());
		// 以下标为tag添加；重建时用回恢复的fragment
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < list.size(); i++) {
			// The fragment manager restores tagged fragments itself, so adding fresh ones here
			// would leave two overlapping copies of a tab.
			BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag("" + i);
			if (restored != null) {
				list.set(i, restored);
			} else {
				ft.add(R.id.content_fragment, list.get(i), "" + i);
			}
		}
		ft.commit();
		// Always starts on the first tab; a pending FRAGMENT_FROM switch is applied in onResume.
		showFragment(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从浮标(购物车、会员)进入时切换到对应标签
		if (RwenConfig.FRAGMENT_FROM != 0) {
			// The value is a child index of the radio group. For example, 2 checks the third
			// button, rb_mine, whose change callback runs showFragment(2). This relies on the
			// buttons being the group's children in tab order.
			getRadiaoButton(RwenConfig.FRAGMENT_FROM).setChecked(true);
			// Reset so that the next resume does not switch tabs again.
			RwenConfig.FRAGMENT_FROM = 0;
		} else if (list.get(fragmentIndex).getView() != null) {
			list.get(fragmentIndex).fragementOnResume();
		}
	}

	@OnRadioGroupCheckedChange({ R.id.rg_main_index })
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_main:
			showFragment(0);
			break;
		case R.id.rb_shop:
			showFragment(1);
			break;
		case R.id.rb_mine:
			showFragment(2);
			break;
		case R.id.rb_set:
			showFragment(3);
			break;
		}
	}

	/** 只显示第index个fragment */
	private void showFragment(int index) {
		// Recorded before the transaction so that onResume refreshes the tab now selected.
		fragmentIndex = index;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < list.size(); i++) {
			if (i == index) {
				ft.show(list.get(i));
			} else {
				ft.hide(list.get(i));
			}
		}
		ft.commit();
		// The commit is asynchronous, so a fragment without a view yet is not refreshed here.
		if (list.get(index).getView() != null) {
			list.get(index).fragementOnResume();
		}
	}

	/** 底部第index个标签按钮 */
	public RadioButton getRadiaoButton(int index) {
		return (RadioButton) group.getChildAt(index);
	}
}
