/*
 * Walks from the third tab of MainActivity to AboutUsActivity and checks its texts. It then
 * follows the QR code and web rows. A second test drives WebTelephoneActivity's WebView directly.
 */
package com.ub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsTest extends AppTestCase {

	@Test
	public void aboutUsShowsItsTextsAndOpensCodeAndSite() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
		main.findViewById(R.id.rl_aboutus).performClick();
		// startNext checks that the click started AboutUsActivity and then builds that activity
		// from the same intent.
		Activity about = startNext(AboutUsActivity.class);
		assertTrue(text(about.getWindow().getDecorView(), R.id.text_mytest).contains("优办的价值观是简单，极致，快速，激情。"));
		assertTrue(text(about.getWindow().getDecorView(), R.id.text_mytest1).contains("100%真房源"));
		assertTrue(text(about.getWindow().getDecorView(), R.id.text_mytest2).contains("720度全景看房"));
		assertEquals("优办，最快的优选办公！", text(about.getWindow().getDecorView(), R.id.text_mytest3).trim());
		about.findViewById(R.id.rl_code).performClick();
		Activity code = startNext(TwoDimensionActivity.class);
		ImageView qr = (ImageView) code.findViewById(R.id.image_code);
		// Checks which drawable resource the QR image came from, not its pixels.
		assertEquals(R.drawable.two_dimension_code, shadowOf(qr.getDrawable()).getCreatedFromResId());
		about.findViewById(R.id.ll_telephoneweb).performClick();
		started(WebTelephoneActivity.class);
	}

	@Test
	public void webPageLoadsTheSiteAndKeepsLinksInside() {
		Activity web = Robolectric.buildActivity(WebTelephoneActivity.class).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView_TelephoneDetail);
		assertEquals("http://m.listings.example", shadowOf(view).getLastLoadedUrl());
		// Returning true means the client loaded the link itself in the same view, which the next
		// line confirms.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.listings.example/about"));
		assertEquals("http://m.listings.example/about", shadowOf(view).getLastLoadedUrl());
	}
}
