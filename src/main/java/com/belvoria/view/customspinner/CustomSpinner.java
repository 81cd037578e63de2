/*
 * Builds a dropdown-style picker from an inflated text view plus arrow image, with a fixed string
 * array as its choices. Tapping either child opens a DropPopupWindow below the inflated content,
 * and picking a row writes that row's text back into the text view. setAdapter supplies the array
 * and shows its first entry; getString reads whatever text is currently shown.
 */
package com.belvoria.view.customspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.utils.Util;

/**
 * 
 * 自定义Spinner
 *
 */
public class CustomSpinner extends LinearLayout {

	private TextView tv_myspinner;
	private String[] items;
	private PopupWindow pop;
	private ImageView iv_myspinner;

	public CustomSpinner(Context context) {
		this(context, null);
	}

	public CustomSpinner(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setGravity(Gravity.CENTER);
		final View content = LayoutInflater.from(context).inflate(
				R.layout.customspinner_layout, null);
		addView(content);
		tv_myspinner = (TextView) findViewById(R.id.tv_myspinner);
		iv_myspinner = (ImageView) findViewById(R.id.iv_myspinner);

		// 点击事件监听
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				} else {
					// The popup shows itself on construction; passing the inflated content as
					// anchor makes the list as wide as that content, and the null listener means a
					// pick only updates the text.
					new DropPopupWindow(context, tv_myspinner, items,
							content, null);
				}
			}
		};

		tv_myspinner.setOnClickListener(listener);
		iv_myspinner.setOnClickListener(listener);
	}

	/**
	 * Keeps the array for later popups; a null or empty array clears the shown text instead of
	 * indexing.
	 */
	public void setAdapter(String[] items) {
		this.items = items;
		if (items != null && items.length > 0) {
			tv_myspinner.setText(items[0]);
		} else {
			tv_myspinner.setText("");
		}
	}

	public void setTextSize(int dp) {
		tv_myspinner.setTextSize(dp);
	}

	/**
	 * The image takes a square of the given height and the text gets the rest, e.g. 120dp by 30dp
	 * gives the text 90dp of width in pixels.
	 */
	public void setWD(int widthDp, int heightDp) {
		int width = Util.dpToPx(widthDp);
		int height = Util.dpToPx(heightDp);
		LayoutParams textLp = new LayoutParams(width - height, height);
		LayoutParams imageLp = new LayoutParams(height, height);
		tv_myspinner.setLayoutParams(textLp);
		iv_myspinner.setLayoutParams(imageLp);
	}

	public void setArrowsBG(int resid) {
		iv_myspinner.setBackgroundResource(resid);
	}

	public String getString() {
		return tv_myspinner.getText().toString();
	}
}
