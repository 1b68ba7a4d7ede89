/*
 * Opens a fixed mobile listings page in a WebView and keeps every link tapped there inside that
 * same view.
 */
package com.ub;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebTelephoneActivity extends Activity {
	private WebView Telephone_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_telephone);
		Telephone_webView = (WebView) findViewById(R.id.webView_TelephoneDetail);
		Telephone_webView
				.loadUrl("http://m.listings.example");
		Telephone_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loading the link here and returning true keeps navigation in this WebView
				// instead of handing it to an external browser.
				view.loadUrl(url);
				return true;
			}
		});
	}
}
