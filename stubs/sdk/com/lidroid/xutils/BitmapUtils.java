package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in for xUtils 2's BitmapUtils: loads an http URL or an "assets/…" path into an ImageView,
 * handing the work on to Universal Image Loader (set up by MyApplication). Images are kept in
 * UIL's memory and disk caches, so the cache path and size given here are not used.
 */
public class BitmapUtils {
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public BitmapUtils(Context context) {
	}

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
	}

	public void display(ImageView imageView, String uri) {
		display(imageView, uri, null);
	}

	/** config may be null: the image is then shown as it loads, with no size limit of its own. */
	public void display(ImageView imageView, String uri, BitmapDisplayConfig config) {
		// UIL names assets "assets://name".
		if (uri.startsWith("assets/")) {
			uri = "assets://" + uri.substring("assets/".length());
		}
		ImageSize maxSize = config == null ? null : config.getBitmapMaxSize();
		final Animation animation = config == null ? null : config.getAnimation();
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), OPTIONS,
				maxSize, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (animation != null && view != null) {
							view.startAnimation(animation);
						}
					}
				}, null);
	}
}
