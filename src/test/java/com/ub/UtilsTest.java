/*
 * Checks the helpers in utils, plus Bubble's image: the image loader's three sources, HttpUtils'
 * callbacks and MyUtils' JSON readers. The image test counts the requests on a local PNG server to
 * tell a network load from a memory or disk one. The HTTP test goes to the test server and
 * collects its answers in one shared list.
 */
package com.ub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.ub.bean.AuthroizeFrist;
import com.ub.bean.HouseNews;
import com.ub.test.Bubble;
import com.ub.utils.HttpUtils;
import com.ub.utils.ImageDownLoadWithCache;
import com.ub.utils.MyUtils;
import com.ub.utils.URLString;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class UtilsTest extends AppTestCase {

	@Test
	public void imageComesFromNetThenMemoryThenDisk() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpServer server = servePng(requests);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Context context = RuntimeEnvironment.getApplication();
		ImageView fromNet = new ImageView(context);
		ImageDownLoadWithCache.ImageDownload(context, base + "/img/cached.png", fromNet);
		waitFor(() -> fromNet.getDrawable() != null);
		// One request so far, and the file is kept in the cache directory under the URL's last
		// path segment.
		assertEquals(1, requests.get());
		assertTrue(new File(context.getCacheDir(), "cached.png").length() > 0);

		ImageView fromMemory = new ImageView(context);
		ImageDownLoadWithCache.ImageDownload(context, base + "/img/cached.png", fromMemory);
		// The same URL is answered from memory at once, with no wait, giving the very same Bitmap
		// object.
		assertSame(bitmap(fromNet), bitmap(fromMemory));

		((LruCache<?, ?>) ReflectionHelpers.getStaticField(ImageDownLoadWithCache.class, "mapImg")).evictAll();
		// The static memory cache was emptied above through reflection, so this load must come
		// from the disk file.
		ImageView fromDisk = new ImageView(context);
		ImageDownLoadWithCache.ImageDownload(context, base + "/img/cached.png", fromDisk);
		// The disk copy is set before the call returns, since there is no wait. It must be a new
		// Bitmap of the same width.
		assertNotSame(bitmap(fromNet), bitmap(fromDisk));
		assertEquals(bitmap(fromNet).getWidth(), bitmap(fromDisk).getWidth());
		// settle lets any background request run. The count must still be 1, so the disk load made
		// none.
		settle();
		assertEquals(1, requests.get());

		ImageView failed = new ImageView(context);
		ImageDownLoadWithCache.ImageDownload(context, base + "/missing/gone.png", failed);
		waitFor(() -> failed.getDrawable() != null);
		// A path the server doesn't serve leaves the view with the example1 drawable.
		assertEquals(R.drawable.example1, shadowOf(failed.getDrawable()).getCreatedFromResId());
		server.stop(0);
	}

	@Test
	public void httpUtilsCallsBackWithTheBodyOrAFailure() throws Exception {
		// Both callbacks feed one list. Its size tells each wait how many answers have come, and
		// the order matches the calls because each call waits for the one before.
		List<String> answers = new ArrayList<String>();
		HttpUtils.OnRequestListener listener = new HttpUtils.OnRequestListener() {
			@Override
			public void successed(byte[] reultData) {
				answers.add(new String(reultData, StandardCharsets.UTF_8));
			}

			@Override
			public void failed(String info) {
				answers.add(info);
			}
		};
		HttpUtils.getNetDataGet(URLString.FINDOFFICE_FILTERDATA, false, listener);
		waitFor(() -> answers.size() == 1);
		// The body reaches successed as raw bytes and must include this business circle entry.
		assertTrue(answers.get(0).contains("\"businessCircleName\":\"王府井\""));
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("phone", "13900030023"));
		HttpUtils.getNetDataPost(URLString.AUTHCODE, form, listener);
		waitFor(() -> answers.size() == 2);
		// The code request's exact body; the server now also holds a code for the phone.
		assertEquals("{\"statusCode\":\"0\"}", answers.get(1));
		assertNotNull(backend.smsCode("13900030023"));
		// Paths the server doesn't know reach failed, with the same text for a GET and for a POST
		// with a null form.
		HttpUtils.getNetDataGet(URLString.BASE_URL + "/none", false, listener);
		waitFor(() -> answers.size() == 3);
		HttpUtils.getNetDataPost(URLString.BASE_URL + "/none", null, listener);
		waitFor(() -> answers.size() == 4);
		assertEquals(List.of("请求失败", "请求失败"), answers.subList(2, 4));
	}

	@Test
	public void myUtilsReadsBeansOrGivesNull() throws Exception {
		List<HouseNews> news = MyUtils.strJSON2List("{\"results\":[{\"cnName\":\"王府井商务中心\",\"districtName\":\"东城\"}]}");
		assertEquals("东城", news.get(0).getDistrictName());
		// Numeric district and circle ids are read back as strings, "11" and "1102".
		AuthroizeFrist circle = MyUtils.strJSON("{\"results\":{\"addressDomainList\":[{\"district_id\":11,"
				+ "\"district_name\":\"朝阳\",\"businessCircleId\":1102,\"businessCircleName\":\"望京\"}]}}").get(0);
		assertEquals("11", circle.getDistrict_id());
		assertEquals("1102", circle.getBusinessCircleId());
		assertEquals("2", MyUtils.JsonDownload("{\"statusCode\":\"2\"}").getString("statusCode"));
		// JSON with no results, null input and a failure text that is not JSON all give null.
		assertNull(MyUtils.strJSON2List("{\"statusCode\":1}"));
		assertNull(MyUtils.strJSON(null));
		assertNull(MyUtils.JsonDownload("请求失败"));
	}

	@Test
	public void bubbleIsATwentyPixelBitmapWithItsText() {
		Bitmap bubble = new Bubble().getBubbleImage("3").getBitmap();
		assertEquals(20, bubble.getWidth());
		assertEquals(20, bubble.getHeight());
		int[] pixels = new int[20 * 20];
		bubble.getPixels(pixels, 0, 20, 0, 0, 20, 20);
		// At least one pixel is pure white, the colour the text is expected to be drawn in.
		assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.WHITE));
	}

	private static Bitmap bitmap(ImageView view) {
		// Assumes a BitmapDrawable; any other drawable throws ClassCastException here.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
