package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's ResponseInfo: the answer HttpUtils.send hands to onSuccess.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
