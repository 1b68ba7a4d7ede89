package com.ub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
		long withUnits = buildings().stream().filter(b -> !b.getJSONArray("units").isEmpty()).count();
		waitFor(() -> map.getChildCount() == withUnits);
		map.getChildAt(0).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof BDMPopList);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void mapModeShowsMarkersAndTheirPopup() throws Exception {
		PopupWindow popup = popupOfFirstMarker();
		for (int id : new int[] { R.id.main_tab_group, R.id.house_lv, R.id.expandtab_view, R.id.btn_search }) {
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.bmapview_house).getVisibility());
		JSONObject building = buildings().get(0);
		int units = building.getJSONArray("units").size();
		assertEquals(building.getString("cnName") + " (" + units + "套)", text(popup.getContentView(), R.id.tv_baidu_map_count));
		assertEquals(building.getString("priceM2") + "元/天/㎡", text(popup.getContentView(), R.id.tv_baidu_map_danjia));
		assertEquals(units, rows(popup).getAdapter().getCount());
		main.findViewById(R.id.rb_search_list_selected).performClick();
		for (int id : new int[] { R.id.main_tab_group, R.id.house_lv, R.id.expandtab_view, R.id.btn_search }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, main.findViewById(R.id.bmapview_house).getVisibility());
	}

	@Test
	public void popupActions() throws Exception {
		PopupWindow popup = popupOfFirstMarker();
		JSONObject building = buildings().get(0);
		int unit = building.getJSONArray("units").getJSONObject(0).getIntValue("id");
		popup.getContentView().findViewById(R.id.tv_baidu_map_count).performClick();
		assertEquals(building.getIntValue("id"), started(HouseDetailActivity.class).getIntExtra("ID", 0));
		ListView rows = rows(popup);
		View row = rows.getAdapter().getView(0, null, rows);
		rows.performItemClick(row, 0, 0);
		Intent unitDetail = started(HouseinfoDetailActivity.class);
		assertEquals(unit, unitDetail.getIntExtra("id", 0));
		assertEquals(building.getString("cnName"), unitDetail.getStringExtra("cnName"));
		row.findViewById(R.id.btn_house_detail_appointment).performClick();
		started(LoginActivity.class);
		login("13900001701");
		row.findViewById(R.id.btn_house_detail_appointment).performClick();
		assertEquals(unit, started(CreateAppointmentActivity.class).getIntExtra("ids", 0));
		CheckBox collect = (CheckBox) row.findViewById(R.id.cb_house_detail_collection);
		collect.setPressed(true);
		collect.performClick();
		waitFor(() -> favourites().getIntValue("count") == 1);
		assertEquals(unit, favourites().getJSONArray("results").getJSONObject(0).getIntValue("id"));
		collect.performClick();
		waitFor(() -> favourites().getIntValue("count") == 0);
	}

	@Test
	public void buildingDetailFromTheList() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.house_lv);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = started(HouseDetailActivity.class);
		JSONObject building = buildings().get(1);
		assertEquals(building.getIntValue("id"), intent.getIntExtra("ID", 0));
		View detail = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get().getWindow().getDecorView();
		ListView units = (ListView) detail.findViewById(R.id.lv_house_count);
		waitFor(() -> units.getAdapter().getCount() > 0 && !text(detail, R.id.tv_house_detail_title_text).isEmpty());
		assertEquals(building.getString("cnName"), text(detail, R.id.tv_house_detail_title_text));
		assertEquals(building.getString("address"), text(detail, R.id.txtv_Header));
		assertEquals(building.getDoubleValue("priceM2") + "元/天/㎡", text(detail, R.id.tv_priceM2));
		assertEquals("在租房源(" + building.getJSONArray("units").size() + "套)", text(detail, R.id.tv_house_count));
		JSONObject first = building.getJSONArray("units").getJSONObject(0);
		View row = units.getAdapter().getView(0, null, units);
		assertEquals((int) first.getDoubleValue("houseArea") + "m²", text(row, R.id.tv_house_info_refined_decoration_price));
		assertEquals(Integer.toString((int) (first.getDoubleValue("expectPrice") * first.getDoubleValue("houseArea") * 30)),
				text(row, R.id.tv_house_info_expect_price));
	}

	private static ListView rows(PopupWindow popup) {
		return (ListView) popup.getContentView().findViewById(R.id.lv_bdm_list);
	}

	private static Intent started(Class<?> screen) {
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private JSONObject favourites() throws Exception {
		URLConnection connection = new URL(URLString.COLLECT).openConnection();
		connection.setRequestProperty("ubanToken", SharePrefUtil.getString(main, "token", ""));
		try (InputStream in = connection.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
