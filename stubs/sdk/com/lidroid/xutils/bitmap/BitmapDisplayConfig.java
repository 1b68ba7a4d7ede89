package com.lidroid.xutils.bitmap;

import android.view.animation.Animation;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Stand-in for xUtils 2's BitmapDisplayConfig: how BitmapUtils shows an image, at most this size
 * and with this animation once it is shown. Either may be left unset.
 */
public class BitmapDisplayConfig {
	private ImageSize bitmapMaxSize;
	private Animation animation;

	public void setBitmapMaxSize(ImageSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}

	public ImageSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public Animation getAnimation() {
		return animation;
	}
}
