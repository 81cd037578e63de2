/*
 * Submits a work order, or feedback when the intent carries type 1. The type label is chosen from
 * a string array, and the submitted title is the label in brackets followed by the user's title.
 * The submit button stays disabled from the tap until requestEnd, and the screen closes only when
 * the reply reports success.
 */
package com.belvoria.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.net.WebMethod;
import com.belvoria.net.WebRequestCallBack;
import com.belvoria.utils.Util;
import com.belvoria.view.customspinner.DropPopupWindow;

/**
 * 提交工单（type 为 1 时是意见反馈）
 */
@ContentView(R.layout.mine_work_order_activity)
public class MineWorkOrderActivity extends BaseActivity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.tv_work_order_type)
	private TextView tv_work_order_type;
	@ViewInject(R.id.et_title)
	private EditText et_title;
	@ViewInject(R.id.et_problem)
	private EditText et_problem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// With no extra, type is 0, which selects the first array entry and the work-order title.
		int type = getIntent().getIntExtra("type", 0);
		top_center.setText(type == 1 ? "意见反馈" : "提交工单");
		// 工单类型的下标即 type
		tv_work_order_type.setText(getResources().getStringArray(
				R.array.work_order_type)[type]);
	}

	@OnClick({ R.id.tv_work_order_type, R.id.tv_work_order })
	public void click(final View v) {
		switch (v.getId()) {
		case R.id.tv_work_order_type:
			// The popup offers the same array and writes the chosen entry into tv_work_order_type.
			new DropPopupWindow(context, tv_work_order_type, getResources()
					.getStringArray(R.array.work_order_type), v, null);
			break;
		case R.id.tv_work_order:
			// Input is trimmed, so whitespace alone counts as empty.
			String title = et_title.getText().toString().trim();
			String problem = et_problem.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				Util.show("请输入标题");
				return;
			}
			if (TextUtils.isEmpty(problem)) {
				Util.show("请输入问题描述");
				return;
			}
			Util.showProgress("提交中...", context);
			// Blocks repeat submits until requestEnd re-enables the button.
			v.setEnabled(false);
			// 类型放在标题前
			WebMethod.getInstance().work_order(
					"【" + tv_work_order_type.getText() + "】" + title, problem,
					new WebRequestCallBack() {
						@Override
						public void success(Object result) {
							super.success(result);
							// The reply, reduced by Util.getPlanString, is always shown as a
							// toast. The check for "成功" decides whether to close.
							String str = Util.getPlanString(result.toString());
							Util.show(str);
							if (str.contains("成功")) {
								finish();
							}
						}

						@Override
						public void requestEnd() {
							super.requestEnd();
							// Runs after both success and failure, so the button is never left
							// disabled.
							v.setEnabled(true);
						}
					});
			break;
		}
	}
}
