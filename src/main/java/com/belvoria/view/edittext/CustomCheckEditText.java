/*
 * Wraps an inflated layout holding an EditText and a fork image, forwarding text, hint, input
 * type, line limits and listeners to the inner EditText. The fork has no click handler or text
 * watcher here; its visibility changes only through setForkBg, setForkVis, setForkGone and
 * setEabled. setBackgroundStyle swaps between two focus selector drawables.
 */
package com.belvoria.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvoria.R;

/**
 * 
 * 自定义搜索框
 * 
 */
public class CustomCheckEditText extends LinearLayout {

	private ImageView iv_fork;
	private EditText et_custom;

	/**
	 * The only constructor takes an AttributeSet, the form layout inflation calls.
	 */
	public CustomCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_edittext, null);

		et_custom = (EditText) view.findViewById(R.id.et_custom);
		// Inflating with a null parent drops the layout's root params, so full width and wrapped
		// height are set by hand before adding.
		LinearLayout.LayoutParams editLp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(editLp);
		addView(view);

		iv_fork = (ImageView) view.findViewById(R.id.iv_fork);
	}
	
	/**
	 * 设置叉号背景
	 * 
	 * @param resid
	 */
	public void setForkBg(int resid) {
		iv_fork.setImageResource(resid);
		setForkVis();
	}

	/**
	 * 显示叉号
	 */
	public void setForkVis() {
		iv_fork.setVisibility(View.VISIBLE);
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

	/**
	 * Focus changes are reported for the inner EditText, not the wrapper, so the listener sees
	 * when typing focus moves.
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener fc) {
		et_custom.setOnFocusChangeListener(fc);
	}

	public void addTextChangedListener(TextWatcher tw) {

		et_custom.addTextChangedListener(tw);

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

	/**
	 * Single-line mode is turned off first because it would otherwise hold the field to one line
	 * whatever minimum is set.
	 */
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
	}

	/**
	 * Every call hides the fork, including one that enables the field.
	 */
	public void setEabled(boolean eabled) {
		et_custom.setEnabled(eabled);
		setForkGone();
	}
}
