/*
 * Wraps an inflated EditText with a fork image that works as a clear button. A text watcher shows
 * the fork once the text is non-empty, and tapping it empties the field and hides the fork.
 * Calling setForkGone or setEabled sets isGone, after which the fork stays hidden for the life of
 * the view because nothing resets it. Other setters forward straight to the inner EditText.
 */
package com.belvoria.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvoria.R;

/**
 * 
 * 自定义搜索框
 *
 */
public class CustomEditText extends LinearLayout {

	private ImageView iv_fork;
	private EditText et_custom;
	/**
	 * Once true, the watcher no longer shows the fork, so hiding it survives later typing.
	 */
	private boolean isGone = false;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_edittext, null);

		et_custom = (EditText) view.findViewById(R.id.et_custom);
		LinearLayout.LayoutParams editLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(editLp);
		addView(view);

		iv_fork = (ImageView) view.findViewById(R.id.iv_fork);
		iv_fork.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Clearing fires onTextChanged with empty text, which does not show the fork, so
				// it stays hidden after the next line.
				et_custom.setText("");
				v.setVisibility(View.GONE);
			}
		});

		et_custom.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher only ever shows the fork; deleting every character by typing leaves
				// it visible until it is tapped.
				if (!s.toString().equals("")&&!isGone)
					iv_fork.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	
	/**
	 * 设置提示字体
	 * 
	 * @param str
	 *            提示字体
	 */
	public void setHint(CharSequence str) {
		et_custom.setHint(str);
	}

	/**
	 * 设置背景样式
	 * 
	 * @param b
	 *            判断是否切换样式
	 */
	public void setBackgroundStyle(boolean b) {

		if (b)
			et_custom.setBackgroundResource(R.drawable.edittext_focus_selector);
		else
			et_custom
					.setBackgroundResource(R.drawable.login_edittext_focus_selector);
	}

	public void setInputType(int type) {
		et_custom.setInputType(type);
	}

	public Editable getText() {
		return et_custom.getText();
	}

	public String getString() {

		return et_custom.getText().toString();
	}

	public void setText(CharSequence text) {
		et_custom.setText(text);
	}

	public void setMinLine(int minlines) {

		et_custom.setSingleLine(false);
		et_custom.setMinLines(minlines);

	}

	public void setMaxLine(int maxlines) {

		et_custom.setSingleLine(false);
		et_custom.setMaxLines(maxlines);
	}

	public void setForkGone() {
		iv_fork.setVisibility(View.GONE);
		isGone = true;
	}

	/**
	 * Even enabling the field sets isGone, so the clear button never returns after any call.
	 */
	public void setEabled(boolean eabled) {
		et_custom.setEnabled(eabled);
		setForkGone();
	}
}
