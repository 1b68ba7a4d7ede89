package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Stand-in for xUtils 2's BitmapCommonUtils: the screen's size, as a size Universal Image Loader
 * takes.
 */
public class BitmapCommonUtils {

	public static ImageSize getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ImageSize(dm.widthPixels, dm.heightPixels);
	}
}
