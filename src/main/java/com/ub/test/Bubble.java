/*
 * Draws a string in white 20-pixel text onto a 20×20 bitmap and wraps it as a drawable, so any
 * text past 20 pixels wide is clipped.
 */
package com.ub.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

public class Bubble {
	public BitmapDrawable getBubbleImage(String mess) {

		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint();
		Typeface font = Typeface.create("宋体", Typeface.NORMAL);
		paint.setColor(Color.WHITE);
		paint.setTypeface(font);
		paint.setTextSize(20);
		// Baseline y=18 keeps most glyphs inside the 20-pixel height.
		canvas.drawText(mess, 0, 18, paint);
		return new BitmapDrawable(bitmap);
	}
	

}
