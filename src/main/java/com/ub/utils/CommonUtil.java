/*
 * Holds FileUtils, which resolves a named folder under the app's cache directory and creates it on
 * first use.
 */
package com.ub.utils;

import android.content.Context;

import java.io.File;

public class CommonUtil {

	/**
	 * 图片缓存目录: 应用缓存目录下的同名文件夹
	 */
	public static class FileUtils {
		private Context context;
		private String dirName;

		public FileUtils(Context context, String dirName) {
			this.context = context;
			this.dirName = dirName;
		}

		public String getCacheDir() {
			// The folder sits under Context.getCacheDir(), so the system may clear it when storage
			// runs low.
			File dir = new File(context.getCacheDir(), dirName);
			if (!dir.exists()) {
				// Missing parent folders are created as well; the path is returned whether or not
				// creation worked.
				dir.mkdirs();
			}
			return dir.getAbsolutePath();
		}
	}
}
