/*
 * A ViewPager for the image viewer; its two constructors cover creation from code and inflation
 * from XML, and it adds nothing else.
 */
package com.ub.view.touchimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 看图页面的 ViewPager, 每页一张 TouchImageView
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
