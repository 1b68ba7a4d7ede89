/*
 * Tests a building's unit detail and booking a viewing. One test opens building 1, taps its second
 * unit and checks the detail. It also checks the image list, the favorite box logged out and the
 * booking button. The other logs in, books unit 201 with two date and period picks, and finds the
 * booking in MyorderActivity.
 */
package com.ub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HouseInfoTest extends AppTestCase {

	/**
	 * Local date fromToday days away, formatted as the app shows booking dates.
	 */
	private static String day(int fromToday) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	private static void pick(Activity activity, int button, int position) {
		activity.findViewById(button).performClick();
		// The booking screen keeps its picker in a private field named popMenu, whose content
		// holds the lv_appointmentmenu list.
		PopupWindow menu = ReflectionHelpers.getField(activity, "popMenu");
		((ListView) menu.getContentView().findViewById(R.id.lv_appointmentmenu)).performItemClick(null, position, position);
	}

	@Test
	public void unitRowShowsItsDetail() throws Exception {
		Activity building = Robolectric.buildActivity(HouseDetailActivity.class, new Intent().putExtra("ID", 1)).setup().get();
		ListView units = (ListView) building.findViewById(R.id.lv_house_count);
		// Building 1 has three units; row 1 is the second one.
		waitFor(() -> units.getAdapter().getCount() == 3);
		units.performItemClick(null, 1, 1);
		View unit = Robolectric.buildActivity(HouseinfoDetailActivity.class, nextStarted()).setup().get().getWindow().getDecorView();
		assertEquals("王府井商务中心", text(unit, R.id.tv_houseinfo_detail_title_text));
		// Monthly price is daily rent per m², times area, times 30: 5.0 × 150 × 30 = 22500.
		assertEquals("22500元/月", text(unit, R.id.tv_houseinfo_detail_all_price));
		assertEquals("5.0元/天/㎡", text(unit, R.id.tv_houseinfo_detail_onepirce));
		assertEquals("150m²", text(unit, R.id.tv_houseinfo_detail_housearea));
		assertEquals("12-18个工位", text(unit, R.id.tv_houseinfo_detail_gongwei));
		assertEquals("毛坯", text(unit, R.id.tv_houseinfo_detail_biaozhun));
		assertEquals("2图", text(unit, R.id.tv_houseinfo_imagelist_num));
		unit.findViewById(R.id.iv_houseinfo_detail_imagelist).performClick();
		Intent images = started(ShowImageActivity.class);
		// Image addresses get the "-n640x420" suffix before they reach ShowImageActivity.
		assertEquals(Arrays.asList("http://img.example/house/102-1.jpg-n640x420", "http://img.example/house/102-2.jpg-n640x420"),
				images.getStringArrayListExtra("image_url"));
		CheckBox box = (CheckBox) unit.findViewById(R.id.cb_houseinfo_detail_favorite);
		box.performClick();
		// Logged out, the tap must not leave the box checked and must open LoginActivity instead.
		assertFalse(box.isChecked());
		started(LoginActivity.class);
		unit.findViewById(R.id.btn_houseinfo_detail_lookhouse).performClick();
		Intent booking = started(CreateAppointmentActivity.class);
		// The booking gets the unit's id, 102, not the building's.
		assertEquals(102, booking.getIntExtra("ids", 0));
	}

	@Test
	public void bookingIsSentAndStandsInMyOrders() throws Exception {
		// A phone used by no other test, so the order list below holds only this booking.
		login("13900020010");
		Activity booking = Robolectric.buildActivity(CreateAppointmentActivity.class, new Intent().putExtra("ids", 201)).setup().get();
		booking.findViewById(R.id.btn_create_appointment_submit).performClick();
		// Submitting with nothing picked only shows the toast.
		assertEquals("请选择看房日期和时段", ShadowToast.getTextOfLatestToast());
		// Date row 0 is tomorrow and time row 1 is 中午, giving the first choice checked below.
		pick(booking, R.id.rb_create_start_date, 0);
		pick(booking, R.id.rb_create_start_time, 1);
		// Date row 1 is the day after tomorrow and time row 3 is 晚上, the second choice.
		pick(booking, R.id.rb_create_start_date_ed, 1);
		pick(booking, R.id.rb_create_start_time_ed, 3);
		booking.findViewById(R.id.btn_create_appointment_submit).performClick();
		waitFor(booking::isFinishing);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		ListView orders = (ListView) Robolectric.buildActivity(MyorderActivity.class).setup().get().findViewById(R.id.lv_order);
		waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
		assertEquals(1, orders.getAdapter().getCount());
		View row = orders.getAdapter().getView(0, null, orders);
		// The tv_time view of the row shows the building's name.
		assertEquals("东直门国际大厦", text(row, R.id.tv_time));
		assertEquals("首选:" + day(1) + "中午", text(row, R.id.tv_fristtime));
		assertEquals("备选:" + day(2) + "晚上", text(row, R.id.tv_secondtime));
	}
}
