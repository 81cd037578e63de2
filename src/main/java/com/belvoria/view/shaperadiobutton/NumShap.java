/*
 * Draws a count badge onto a caller's Canvas with a caller's Paint: a red filled circle inside the
 * square whose corner is (x, y) and whose side is 2 × radius, with the count centred in white.
 * show leaves the Paint set to the badge's colour, style, size and alignment.
 */
package com.belvoria.view.shaperadiobutton;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 消息数红色圆形标记
 */
public class NumShap {

	// 圆所在区域的左上角
	private int x;
	private int y;
	// 半径
	private int radius;
	// 消息数
	private int num;
	// 最大消息数，超过显示"max+"
	private int maxNum = 9;
	// 文字大小
	private int textSize;

	public NumShap(int x, int y, int radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** 画红色圆和白色数字 */
	public void show(Canvas canvas, Paint paint) {
		float cx = x + radius;
		float cy = y + radius;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, radius, paint);

		// Counts above maxNum are capped: with the default of 9, a count of 12 shows "9+" and a
		// count of 9 shows "9".
		String text = num > maxNum ? maxNum + "+" : String.valueOf(num);
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative and descent positive, so subtracting their half-sum lowers the
		// baseline by half the text height; ascent -30 and descent 8 give a baseline of cy + 11.
		Paint.FontMetrics fm = paint.getFontMetrics();
		// 文字垂直居中
		canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
	}
}
