package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest: only its HttpMethod, of which the callers use POST.
 */
public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
