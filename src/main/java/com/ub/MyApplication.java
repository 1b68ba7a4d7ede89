/*
 * Creates the app-wide Volley request queue and sets up the image loader once, when the process
 * starts and before any activity runs. Activities reach the queue through the static field.
 */
package com.ub;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	// volley请求队列, shared by the list, the map and the filter pickers
	public static RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		requestQueue = Volley.newRequestQueue(this);
		// 图片加载 (ShowImageActivity, BitmapUtils)
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
