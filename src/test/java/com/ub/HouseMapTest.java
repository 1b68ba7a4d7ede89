/*
 * Drives the main screen's map mode against the test server, then checks what the popup of the
 * first marker shows and does. popupOfFirstMarker switches to the map and waits until one marker
 * is drawn for each building with units. It then taps the first marker and returns its popup. It
 * also sets main, which assertShown and favourites read, so each test calls it first. Both tests
 * take buildings().get(0) as the building behind that first marker. The favourite check reads the
 * user's list straight from the server, not from the screen.
 */
package com.ub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.ub.popwindow.BDMPopList;
import com.ub.utils.SharePrefUtil;
import com.ub.utils.URLString;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HouseMapTest extends AppTestCase {

	private Activity main;

	/** Map mode, then a tap on the first marker: the first building with units. */
	private PopupWindow popupOfFirstMarker() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_search_list_unselected).performClick();
		MapView map = (MapView) main.findViewById(R.id.bmapview_house);
		// Buildings with an empty units array get no marker, so the wait counts only those with
		// units. With three buildings, one of them without units, it waits for two children.
		long withUnits = buildings().stream().filter(b -> !b.getJSONArray("units").isEmpty()).count();
		waitFor(() -> map.getChildCount() == withUnits);
		map.getChildAt(0).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof BDMPopList);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void mapModeShowsMarkersAndTheirPopup() throws Exception {
		PopupWindow popup = popupOfFirstMarker();
		assertShown(View.GONE, View.VISIBLE);
		JSONObject building = buildings().get(0);
		int units = building.getJSONArray("units").size();
		// Worked: a building with 3 units is expected to read its cnName followed by " (3套)".
		assertEquals(building.getString("cnName") + " (" + units + "套)", text(popup.getContentView(), R.id.tv_baidu_map_count));
		assertEquals(building.getString("priceM2") + "元/天/㎡", text(popup.getContentView(), R.id.tv_baidu_map_danjia));
		// The popup has one row per unit of the building.
		assertEquals(units, rows(popup).getAdapter().getCount());
		main.findViewById(R.id.rb_search_list_selected).performClick();
		assertShown(View.VISIBLE, View.GONE);
	}

	@Test
	public void popupActions() throws Exception {
		PopupWindow popup = popupOfFirstMarker();
		JSONObject building = buildings().get(0);
		// The id of the first unit. The first popup row is expected to stand for it in both the
		// unit-detail and the booking intents.
		int unit = building.getJSONArray("units").getJSONObject(0).getIntValue("id");
		popup.getContentView().findViewById(R.id.tv_baidu_map_count).performClick();
		// The building page takes its id under "ID", upper case, while the unit page and the
		// booking read "id" and "ids".
		assertEquals(building.getIntValue("id"), started(HouseDetailActivity.class).getIntExtra("ID", 0));
		ListView rows = rows(popup);
		View row = rows.getAdapter().getView(0, null, rows);
		rows.performItemClick(row, 0, 0);
		Intent unitDetail = started(HouseinfoDetailActivity.class);
		assertEquals(unit, unitDetail.getIntExtra("id", 0));
		assertEquals(building.getString("cnName"), unitDetail.getStringExtra("cnName"));
		// Before login, the booking button is expected to open the login screen instead of the
		// booking. After login, the same button on the same row opens the booking.
		row.findViewById(R.id.btn_house_detail_appointment).performClick();
		started(LoginActivity.class);
		login("13900001701");
		row.findViewById(R.id.btn_house_detail_appointment).performClick();
		assertEquals(unit, started(CreateAppointmentActivity.class).getIntExtra("ids", 0));
		CheckBox collect = (CheckBox) row.findViewById(R.id.cb_house_detail_collection);
		// The box is marked pressed before the click, as a finger would leave it.
		collect.setPressed(true);
		collect.performClick();
		// The server, not the box, is checked. The first wait ends once the user's list holds
		// exactly one unit, and the last once it is empty again after the second click.
		waitFor(() -> favourites().getIntValue("count") == 1);
		assertEquals(unit, favourites().getJSONArray("results").getJSONObject(0).getIntValue("id"));
		collect.performClick();
		waitFor(() -> favourites().getIntValue("count") == 0);
	}

	/** The tab bar, list, filters and search button, then the map. */
	private void assertShown(int listMode, int map) {
		for (int id : new int[] { R.id.main_tab_group, R.id.house_lv, R.id.expandtab_view, R.id.btn_search }) {
			assertEquals(listMode, main.findViewById(id).getVisibility());
		}
		assertEquals(map, main.findViewById(R.id.bmapview_house).getVisibility());
	}

	private static ListView rows(PopupWindow popup) {
		return (ListView) popup.getContentView().findViewById(R.id.lv_bdm_list);
	}

	/**
	 * Sends the token that login stored under "token". With none stored, the header is empty.
	 */
	private JSONObject favourites() throws Exception {
		URLConnection connection = new URL(URLString.COLLECT).openConnection();
		connection.setRequestProperty("ubanToken", SharePrefUtil.getString(main, "token", ""));
		try (InputStream in = connection.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
