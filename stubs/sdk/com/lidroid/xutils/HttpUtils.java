package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Stand-in for xUtils 2's HttpUtils: sends the request off the main thread with Apache HttpClient
 * and reports back on the main thread: onStart first, then onLoading and onSuccess with the body,
 * or onFailure.
 */
public class HttpUtils {
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** POST is the only method there is: the params' headers go as headers, its fields as a form. */
	public void send(HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		// Nothing is handed back to cancel the request in this stub, unlike xUtils, whose send
		// returns an HttpHandler.
		callBack.onStart();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost(url);
					for (Header header : params.getHeaders()) {
						post.addHeader(header);
					}
					post.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), "UTF-8"));
					HttpResponse response = client.execute(post);
					final int code = response.getStatusLine().getStatusCode();
					final String body = EntityUtils.toString(response.getEntity(), "UTF-8");
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (code < 300) {
								// Progress is reported only once in this stub, after the whole
								// body is read, and it counts characters rather than bytes, while
								// xUtils reports progress as the download goes.
								callBack.onLoading(body.length(), body.length(), false);
								callBack.onSuccess(new ResponseInfo<String>(body));
							} else {
								String msg = "HTTP " + code;
								callBack.onFailure(new HttpException(msg, null), msg);
							}
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
