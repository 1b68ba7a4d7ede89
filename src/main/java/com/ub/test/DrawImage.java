/*
 * Draws a count string, white, bold and centred, onto a copy of a map marker icon. The icon passed
 * in is never changed.
 */
package com.ub.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class DrawImage {

	/**
	 * 在地图标注图标的中间画上房源数
	 */
	public static Bitmap generatorContactCountIcon(Bitmap icon, String count) {
		// The copy is mutable ARGB_8888, which Canvas needs to draw into; the caller's icon stays
		// as it was.
		Bitmap bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// Text height follows the icon: a 40 px icon gets 20 px text.
		paint.setTextSize(bitmap.getHeight() / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// 文字基线下移, 使文字上下居中
		float y = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(count, bitmap.getWidth() / 2f, y, paint);
		return bitmap;
	}
}
