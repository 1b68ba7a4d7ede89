/*
 * Shows a fixed mobile web page in a full-screen WebView with a back button that closes the
 * screen. The WebViewClient reloads every link tapped on the page inside the same WebView, so
 * browsing stays in this activity.
 */
package com.ub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 创业空间：网页
 */
public class EntrepreneurshipOfficeActivity extends Activity {
	private WebView wv_entrepreneurship_office;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_entrepreneurship_office);
		wv_entrepreneurship_office = (WebView) findViewById(R.id.wv_entrepreneurship_office);
		wv_entrepreneurship_office.loadUrl("http://m.listings.example");
		wv_entrepreneurship_office.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the URL is already handled, because loadUrl was
				// just called on it.
				return true;
			}
		});
		findViewById(R.id.iv_entre_office_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
