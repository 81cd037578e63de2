/*
 * Draws a numeric badge near the top-right corner of a radio button, sized from the button's
 * smaller side. Whether to show it, the count and the cap come from the myradiobutton_bottom XML
 * attributes or from the setters. Each draw recomputes the radius and text size, then hands the
 * position, count, cap and size to NumShap.
 */
package com.belvoria.view.shaperadiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.belvoria.R;

public class ShapeRadioButton extends RadioButton {
	
	// 是否显示消息数
	private boolean isShowMsg;

	// 消息文字内容半径
	private int textRadius;
	
	// 消息文字大小
	private int textSizeM;

	// 消息数
	private int textNum = 0;

	// 最大消息数量
	private int textNumMax = 9;

	// 缩放比例
	private double scale = 0.13;

	/**
	 * XML初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public ShapeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取属性集合
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.myradiobutton_bottom);
		// 是否显示消息?
		isShowMsg = a.getBoolean(R.styleable.myradiobutton_bottom_showNum, true);
		// The count and cap are read only when the badge is enabled; otherwise they keep 0 and 9.
		if (isShowMsg) {
			textNum = a.getInteger(R.styleable.myradiobutton_bottom_num, 0);
			textNumMax = a.getInteger(R.styleable.myradiobutton_bottom_numMax, 9);
		}
		a.recycle();
	}

	/**
	 * 绘画
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isShowMsg && textNum > 0) {
			// 获取宽度和高度
			int width = getWidth();
			int height = getHeight();
			// Example: a 200x100 button gives MIN 100, radius 13, text size 16 and a badge at x
			// 148, y 6.
			int MIN = Math.min(width, height);
			// 动态计算消息半径
			textRadius = (int) (MIN * scale);
			// 动态计算消息内容文字大小
			textSizeM = (int)(textRadius * 1.3);
			// 提供图画位置
			NumShap shap = new NumShap(width - textRadius * 4, textRadius / 2,
					textRadius);
			shap.setNum(textNum);// 消息数
			shap.setMaxNum(textNumMax);// 消息最大值
			shap.setTextSize(textSizeM);
			shap.show(canvas, new Paint());// 把所有图画绘画到一层canvas上
		}
	}

	public boolean isShowMsg() {
		return isShowMsg;
	}

	public void setShowMsg(boolean isShowMsg) {
		this.isShowMsg = isShowMsg;
	}

	public int getTextRadius() {
		return textRadius;
	}

	/**
	 * The next draw that shows the badge overwrites this value, and textSizeM as well.
	 */
	public void setTextRadius(int textRadius) {
		this.textRadius = textRadius;
	}

	public int getTextNum() {
		return textNum;
	}

	public void setTextNum(int textNum) {
		this.textNum = textNum;
	}

	public int getTextNumMax() {
		return textNumMax;
	}

	public void setTextNumMax(int textNumMax) {
		this.textNumMax = textNumMax;
	}

	public int getTextSizeM() {
		return textSizeM;
	}

	public void setTextSizeM(int textSizeM) {
		this.textSizeM = textSizeM;
	}

}
