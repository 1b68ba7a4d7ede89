/*
 * Tests the person tab and the favourites and orders screens it opens, against the test server.
 * personTab builds a new main screen on each call, so what it shows comes from stored login data
 * and the server, not from an earlier screen. Favourites are added through the unit page's box,
 * while bookings are posted straight to the server, and each test sets up its own user's data
 * before opening the screens. Screens started by a click are built from nextStarted, because
 * Robolectric records a started intent but leaves creating the activity to the test.
 */
package com.ub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PersonTest extends AppTestCase {

	private static View personTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_person).performClick();
		// Runs the work the tab switch posted to the main looper, so the tab's views are filled
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getWindow().getDecorView();
	}

	/** Adds the units to the user's favourites through HouseinfoDetailActivity's box, one after another. */
	private static void favourite(int... units) throws Exception {
		for (int unit : units) {
			// The toast count before the click. A new toast marks the server's answer, so the next
			// unit is added only after this one.
			int shown = ShadowToast.shownToastCount();
			Robolectric.buildActivity(HouseinfoDetailActivity.class, new Intent().putExtra("id", unit)).setup().get()
					.findViewById(R.id.cb_houseinfo_detail_favorite).performClick();
			waitFor(() -> ShadowToast.shownToastCount() > shown);
		}
	}

	private static void book(int unit, long first, long second) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(URLString.APPOINTMENT).openConnection();
		post.setRequestProperty("ubanToken", SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "token", ""));
		// A form body with houseid and the two times in seconds. begintime and secondbegintime are
		// not sent.
		post.setDoOutput(true);
		post.getOutputStream().write(("houseid=" + unit + "&endtime=" + first + "&secondendtime=" + second).getBytes());
		// Only the status code is checked; the body is never read.
		assertEquals(200, post.getResponseCode());
	}

	private static long seconds(int day, int hour) {
		Calendar cal = Calendar.getInstance();
		// Local time, with minute and second 0. set leaves the current milliseconds in place, and
		// the division by 1000 drops them. seconds(6, 13) is 13:00 on day 6 of the fixed month,
		// which the orders screen is expected to label 中午.
		cal.set(2030, Calendar.MAY, day, hour, 0, 0);
		return cal.getTimeInMillis() / 1000;
	}

	@Test
	public void myTabShowsLoginButtonOrPhoneAndCounts() throws Exception {
		View out = personTab();
		assertEquals(View.VISIBLE, out.findViewById(R.id.person_button).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.entrytv).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.rl_setback).getVisibility());
		login("13900025678");
		favourite(101, 102);
		book(103, seconds(6, 13), 0);
		View in = personTab();
		// Logged in, the login button is expected to be INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, in.findViewById(R.id.person_button).getVisibility());
		// Worked: "13900025678" keeps "139", the next four digits become four stars, and "5678",
		// from the eighth digit on, follows.
		assertEquals("139****5678", text(in, R.id.entrytv));
		assertEquals(View.VISIBLE, in.findViewById(R.id.rl_setback).getVisibility());
		// The two favourites and one booking made above, read back by the new tab once the server
		// answers.
		waitFor(() -> "(2)".equals(text(in, R.id.txtv_collect_count)) && "(1)".equals(text(in, R.id.txtv_order_count)));
	}

	@Test
	public void phoneMaskKeepsThreeDigitsThenFromTheEighth() throws Exception {
		// Stored directly, with no login. Ten digits show how the mask is cut: "1390002567" keeps
		// "139", turns "0002" into four stars, then adds "567" from the eighth digit on.
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "phone", "1390002567");
		assertEquals("139****567", text(personTab(), R.id.entrytv));
	}

	@Test
	public void logOutClearsLoginAndCounts() throws Exception {
		login("13900020014");
		View tab = personTab();
		// Waiting for both counts makes sure the tab has loaded before the log-out.
		waitFor(() -> "(0)".equals(text(tab, R.id.txtv_collect_count)) && "(0)".equals(text(tab, R.id.txtv_order_count)));
		tab.findViewById(R.id.rl_setback).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		// Both keys read back as the default passed here, so no value is left under either.
		assertEquals("none", SharePrefUtil.getString(tab.getContext(), "token", "none"));
		assertEquals("none", SharePrefUtil.getString(tab.getContext(), "phone", "none"));
		// The same tab view updates in place, and each count becomes a single space.
		assertEquals(" ", text(tab, R.id.txtv_collect_count));
		assertEquals(" ", text(tab, R.id.txtv_order_count));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.person_button).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.rl_setback).getVisibility());
	}

	@Test
	public void myFavouritesListRemoveAndOpen() throws Exception {
		View tab = personTab();
		tab.findViewById(R.id.ll_mycollect).performClick();
		// Before login, the favourites entry is expected to open the login screen.
		started(LoginActivity.class);
		login("13900020015");
		favourite(101, 201);
		tab.findViewById(R.id.ll_mycollect).performClick();
		Activity collect = Robolectric.buildActivity(MyCollectActivity.class, nextStarted()).setup().get();
		ListView list = (ListView) collect.findViewById(R.id.lv_collect);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("共收藏2套房源", text(list.getRootView(), R.id.text_title));
		// Row 1 is the second favourite added, unit 201, so the list keeps the order in which
		// units were added.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("东直门国际大厦", text(row, R.id.tv_area));
		// The detail must carry the unit's id, 201, not the row position passed here.
		list.performItemClick(row, 1, 1);
		Intent detail = started(HouseinfoDetailActivity.class);
		assertEquals(201, detail.getIntExtra("id", 0));
		row.findViewById(R.id.btn_mycollect_appointment).performClick();
		Intent booking = started(CreateAppointmentActivity.class);
		assertEquals(201, booking.getIntExtra("ids", 0));
		list.getAdapter().getView(1, null, list).findViewById(R.id.cb_mycollect_collection).performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // not 确定: nothing is deleted
		settle();
		// Row 0, the first favourite, is removed with the positive button. Afterwards the only row
		// left is unit 201's.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cb_mycollect_collection).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "共收藏1套房源".equals(text(list.getRootView(), R.id.text_title)));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("东直门国际大厦", text(list.getAdapter().getView(0, null, list), R.id.tv_area));
	}

	@Test
	public void myOrdersWithTimesPagedOnScroll() throws Exception {
		login("13900020016");
		for (int i = 0; i < 20; i++) {
			book(101, seconds(6, 13), seconds(7, 20));
		}
		book(201, seconds(8, 16), 0);
		View tab = personTab();
		tab.findViewById(R.id.ll_myorder).performClick();
		ListView list = (ListView) Robolectric.buildActivity(MyorderActivity.class, nextStarted()).setup().get()
				.findViewById(R.id.lv_order);
		// The first load is expected to stop at 20 of the 21 bookings. The 21st comes only with
		// the next page.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		View row = list.getAdapter().getView(0, null, list);
		// tv_time holds the building name in this list's rows.
		assertEquals("王府井商务中心", text(row, R.id.tv_time));
		assertEquals("首选:2030-05-06中午", text(row, R.id.tv_fristtime));
		assertEquals("备选:2030-05-07晚上", text(row, R.id.tv_secondtime));
		// The listener the screen set, read from the ListView's private field since there is no
		// getter.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// The backend takes its own lock to answer each request, so holding that lock here keeps
		// the next page from arriving. That lets the loading dialog be seen open while the request
		// waits.
		synchronized (backend) {
			// First visible 0 and 20 visible out of 20 puts the last row on screen. The idle state
			// that follows is expected to ask for the next page.
			scroll.onScroll(list, 0, 20, 20);
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			settle();
			assertTrue(ShadowDialog.getLatestDialog().isShowing()); // until the page comes
		}
		waitFor(() -> list.getAdapter().getCount() == 21);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View last = list.getAdapter().getView(20, null, list);
		assertEquals("东直门国际大厦", text(last, R.id.tv_time));
		assertEquals("首选:2030-05-08下午", text(last, R.id.tv_fristtime));
		// The booking made with 0 as its second time shows an empty second line.
		assertEquals("", text(last, R.id.tv_secondtime));
		list.performItemClick(last, 20, 20);
		Intent detail = started(HouseinfoDetailActivity.class);
		assertEquals("东直门国际大厦", detail.getStringExtra("cnName"));
		// Unit 201 is expected to have two entries in imgPathList.
		assertEquals(2, detail.getStringArrayListExtra("imgPathList").size());
		last.findViewById(R.id.iv_myorder_image).performClick();
		Intent images = started(ShowImageActivity.class);
		// Three URLs for unit 201, the two photos first and then the 3D image, each ending in the
		// same size suffix.
		assertEquals(Arrays.asList("http://cdn.example/house/201-1.jpg-n640x420", "http://cdn.example/house/201-2.jpg-n640x420",
				"http://cdn.example/3d/201.jpg-n640x420"), images.getStringArrayListExtra("image_url"));
	}
}
