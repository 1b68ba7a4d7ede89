/*
 * Runs HTTP GET and form-POST requests off the calling thread and reports each one through
 * OnRequestListener on the thread the static handler is bound to. Every request builds its own
 * DefaultHttpClient and shuts down its connection manager in finally. For each request exactly one
 * of successed or failed is posted: successed only on status 200, failed on any other status or on
 * an exception.
 */
package com.ub.utils;

import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	/**
	 * A no-argument Handler binds to the Looper of the thread that first loads this class, and
	 * that thread must have a Looper.
	 */
	static Handler handler=new Handler();
	/**
	 * These three threads are shared by all bitmap GETs, so extra image requests wait in the
	 * queue.
	 */
	private static ExecutorService eService=Executors.newFixedThreadPool(3);
	public static void getNetDataGet(final String strUrl,boolean isRequestBitmap,
			final OnRequestListener listener) {
		
		// Bitmap requests use the pool, while every other GET starts a new thread.
		if(isRequestBitmap){
			eService.execute(new Runnable() {	
				@Override
				public void run() {
					getData(strUrl, listener);
				}
			});
		}else{
			new Thread(){
				public void run() {
					super.run();
					getData(strUrl, listener);
				};
			}.start();
		}
		
	}
	private static void getData(String strUrl, final OnRequestListener listener) {
		boolean isSuccessed=false;
		HttpClient client=new DefaultHttpClient();
		HttpGet get=new HttpGet(strUrl);
		try {
			HttpResponse response=client.execute(get);
			// Only 200 counts as success; for example 204 or 304 ends in failed.
			if(response.getStatusLine().getStatusCode()==200){
				HttpEntity entity=response.getEntity();
				final byte[] resultData=EntityUtils.toByteArray(entity);
				// The flag is set before finally runs, so a successful request never also reports
				// failure.
				isSuccessed=true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.successed(resultData);
					}
				});
				
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// The body is already copied into resultData, so shutting down here cannot affect the
			// posted callback.
			client.getConnectionManager().shutdown();
			if(!isSuccessed){
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The failure message is fixed and carries no status code or exception
						// detail.
						listener.failed("请求失败");
					}
				});
				
			}
		}
		
	}
	public static void getNetDataPost(final String strUrl, final List<NameValuePair> params,
			final OnRequestListener listener) {
		new Thread() {
			public void run() {
				super.run();
				boolean isSuccessed = false;
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(strUrl);
				try {
					// With null params the POST is sent with no body.
					if (params != null) {
						post.setEntity(new UrlEncodedFormEntity(params));
					}
					HttpResponse response = client.execute(post);

					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						final byte[] resultData = EntityUtils.toByteArray(entity);
						isSuccessed = true;
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.successed(resultData);
							}
						});

					} 
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}  catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
					if (!isSuccessed) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.failed("请求失败");
							}
						});
					}

				}

			};
		}.start();
	}

	/**
	 * Callers get the raw response bytes and decode them themselves.
	 */
	public static interface OnRequestListener {
		void successed(byte[] reultData);

		void failed(String info);
	}
}
