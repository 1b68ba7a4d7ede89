package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException: why HttpUtils.send failed, an I/O error or an answer
 * that was not a success.
 */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
