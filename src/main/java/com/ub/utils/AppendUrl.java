/*
 * Builds a GET address by appending each map entry as key=value after a question mark. Entries
 * come in the HashMap's own iteration order.
 */
package com.ub.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼接请求地址: url?key=value&key=value, 参数值原样拼接
 */
public class AppendUrl {

	public static String getUrl(HashMap<String, String> params, String url) {
		StringBuilder sb = new StringBuilder(url);
		sb.append("?");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue())
					.append("&");
		}
		// 去掉最后一个&
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
}
