/*
 * Callback contract that hands the spinner's text view to a click handler.
 */
package com.belvoria.view.customspinner;

import android.widget.TextView;

/**
 * 
 * 自定义Spinner点击事件回调此接口
 *
 */
public interface CustomSpinnerListener {

	void onItemClick(TextView tv_myspinner);
}
