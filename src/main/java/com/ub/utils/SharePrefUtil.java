/*
 * Keeps string values in one private SharedPreferences file named "ub". Each call fetches the file
 * by that name, so every caller reads and writes the same store.
 */
package com.ub.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存: 登录的手机号和token, 委托的状态码
 */
public class SharePrefUtil {
	private static final String SP_NAME = "ub";

	public static void saveString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// commit() writes to disk before returning, so a getString right after sees the value.
		sp.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	/** 清空全部(退出登录) */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// Every key in the file goes, not only the login ones.
		sp.edit().clear().commit();
	}
}
