/*
 * Shows a confirm dialog with a fixed title, a message and either two buttons or one merged
 * confirm button. When Util.isNull reports either label, both side buttons are hidden and the
 * single confirm button stands in for the right one. Each button runs its optional callback and
 * then dismisses; the back key instead runs the right callback without dismissing.
 */
package com.belvoria.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.utils.Util;

/**
 * 
 * 自定义对话框
 *
 */
public class CustomDialog extends Dialog {

	private String message; // 显示文字
	private String left;// 左按钮文字
	private String right; // 右按钮文字
	/**
	 * Run for the right button, the merged confirm button and the back key.
	 */
	private View.OnClickListener rightClick; // 按钮监听事件
	private TextView dialog_right, dialog_left;
	private View.OnClickListener leftClick;

	public CustomDialog(String message, Context context, String right,
			String left, View.OnClickListener rightClick, View.OnClickListener leftClick) {
		super(context, R.style.CustomDialog);
		this.message = message;
		this.left = left;
		this.right = right;
		this.leftClick = leftClick;
		this.rightClick = rightClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		// An empty drawable replaces the window's default framed background, so only the layout's
		// own styling shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		// 标题
		TextView tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		// 内容
		TextView tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		// 取消
		dialog_left = (TextView) findViewById(R.id.dialog_left);
		// 确定
		dialog_right = (TextView) findViewById(R.id.dialog_right);
		//把取消和确定合并显示为确定
		final TextView dialog_sure = (TextView) findViewById(R.id.dialog_sure);

		tv_dialog_title.setText("温馨提示");
		tv_dialog_content.setText(message);
		
		//内容优先设置文字，然后设置监听事件
		if (Util.isNull(left) || Util.isNull(right)) {
			//取消和确定合并显示为确定
			dialog_left.setVisibility(View.GONE);
			dialog_right.setVisibility(View.GONE);
			dialog_sure.setVisibility(View.VISIBLE);
		}else{
			//正常显示取消和确定
			dialog_left.setText(left);
			dialog_right.setText(right);
		}

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The clicked view is matched by identity against the three buttons; the left
				// button runs only the left callback, both confirm buttons share the right one.
				if (v == dialog_left) {
					if (leftClick != null) {
						leftClick.onClick(v);
					}
					dismiss();
				} else if (v == dialog_right || v == dialog_sure) {
					if (rightClick != null) {
						rightClick.onClick(v);
					}
					dismiss();
				}
			}

		};

		// 添加事件
		dialog_left.setOnClickListener(clickListener);
		dialog_right.setOnClickListener(clickListener);
		dialog_sure.setOnClickListener(clickListener);
	}

	/**
	 * 重写设置返回按钮监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// When a right callback exists, back runs it with the right button as its view and
				// consumes the key, leaving the dialog open unless that callback dismisses it;
				// otherwise the default Dialog handling applies.
				if (isShowing() && rightClick != null) {
					rightClick.onClick(dialog_right);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
