/*
 * Builds and immediately shows a popup list of strings, one clickable TextView row per item inside
 * a scrolling vertical layout. Tapping a row copies its text into the target view, forwards the
 * click to the optional listener and dismisses the popup. The isDrop field picks between a
 * dropdown under an anchor and a centred overlay, changing background colour, row width, popup
 * size and placement together.
 */
package com.belvoria.view.customspinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.utils.Util;

/**
 * 
 * 弹出框
 *
 */
public class DropPopupWindow extends PopupWindow {

	/**
	 * True means anchored dropdown with dark background and full-width rows; false means a centred
	 * full-screen overlay with a half-transparent background.
	 */
	private boolean isDrop = true;

    /**
     * Builds the list and shows it at once, so callers only construct it. The anchor view must
     * already be laid out, because its width sets the popup width.
     */
    public DropPopupWindow(final Context context, final TextView target,
    		final String[] items, final View anchor, final View.OnClickListener listener) {
        super(context);
        final LinearLayout view = new LinearLayout(context);
        ScrollView scrollView = new ScrollView(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        scrollView.addView(view);

        if (isDrop)
			scrollView.setBackgroundResource(R.color.black_gray);// 底对话框下拉
		else
			scrollView.setBackgroundResource(R.color.half_transparent);// 半透明黑色
        
        // The cast holds because this listener is only attached to the TextView rows built below;
        // the target is updated before the caller's listener runs, so that listener can read the
        // new text.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	TextView tv = (TextView) v;
			    target.setText(tv.getText().toString());
			    if (listener != null) {
					listener.onClick(v);
				}
			    dismiss();
            }
        };

        // With a null or empty array no rows are added, but the popup is still shown, just empty.
        if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				TextView tv = new TextView(context);
				tv.setTextColor(context.getResources().getColor(R.color.black));//黑字
				tv.setText(items[i]);
				tv.setTextSize(14);
				// The row index is stored as the tag, so a listener can recover which item was
				// picked from the clicked view.
				tv.setTag(i);
				tv.setBackgroundResource(R.drawable.white_lightblue_selector);// 白底蓝色
				tv.setOnClickListener(clickListener);
				tv.setPadding(10, 10, 10, 10);
				LinearLayout.LayoutParams lp = null;// 带布局参数
				if (isDrop) {
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);// 长度包裹内容，宽度充满，对话框下拉
				} else {
					// Overlay rows leave 20dp on each side, e.g. a 1080px screen at density 3
					// gives 1080 - 120 = 960px.
					int screenWidth = Util.getScreenWidth();
					lp = new LinearLayout.LayoutParams(screenWidth - Util.dpToPx(40.0F),LinearLayout.LayoutParams.WRAP_CONTENT);// 长度包裹内容，宽度减出左右边距
				}

				// The one-pixel side and bottom margins let the scroll view's background show
				// between rows as thin dividers.
				lp.setMargins(1, 0, 1, 1);
				tv.setLayoutParams(lp);

				view.addView(tv);
			}
		}

        // 获取焦点
        setFocusable(true);
        // 设置view
        setContentView(scrollView);
        // 设置是否可以点击外部消失
        setOutsideTouchable(true);

        if (isDrop) {
			setWidth(anchor.getWidth());
			setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			// An empty BitmapDrawable gives the popup a non-null background, which older platform
			// versions need before outside touches and the back key dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			// 在view下面显示
			showAsDropDown(anchor, 0, 0);
		} else {
			setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			// 相对于父组件显示
			showAtLocation(scrollView, Gravity.CENTER, 0, 0);
		}
    }
}
