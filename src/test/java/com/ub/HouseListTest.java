/*
 * Tests the office list on MainActivity's first page against data.json: paging, the four filter
 * tabs, keyword search and opening a building. start() builds the activity and waits for its
 * adapter. scrollToEnd fakes reaching the bottom to ask for the next page. open and choose drive a
 * filter tab's popup picker. shown reads the names the list holds, and names computes the expected
 * ones from data.json with a filter.
 */
package com.ub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ub.bean.HouseNews;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HouseListTest extends AppTestCase {

	/**
	 * Set by start(), or directly by the tests that do not call it, and read by every helper.
	 */
	private Activity main;
	private ListView list;

	private void start() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) main.findViewById(R.id.house_lv);
		waitFor(() -> list.getAdapter() != null);
	}

	@Test
	public void officeListShowsPageZero() throws Exception {
		start();
		// Page zero is the first 20 buildings, in data.json order.
		assertEquals(names(b -> true).subList(0, 20), shown());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("东直门国际大厦", text(row, R.id.house_tv1));
		assertEquals("东城", text(row, R.id.house_tv2));
		assertEquals("东直门", text(row, R.id.house_tv3));
		assertEquals("8", text(row, R.id.house_tv4));
		assertEquals("2", text(row, R.id.house_txtv_Header));
	}

	@Test
	public void pagingAppendsAndStopsPastPageEleven() throws Exception {
		start();
		scrollToEnd();
		// One more page brings all 28 buildings.
		waitFor(() -> list.getAdapter().getCount() == 28);
		assertEquals(names(b -> true), shown());
		// Pages 2 to 11 add nothing, but each shows a loading dialog that must close again.
		for (int page = 2; page <= 11; page++) {
			scrollToEnd();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		Dialog last = ShadowDialog.getLatestDialog();
		// Past page 11 the app only shows the end toast, with no new dialog.
		scrollToEnd();
		assertEquals("数据已经加载完了", ShadowToast.getTextOfLatestToast());
		scrollToEnd();
		settle();
		// The last tap must do nothing more: no new dialog and still only one toast.
		assertSame(last, ShadowDialog.getLatestDialog());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(28, list.getAdapter().getCount());
	}

	@Test
	public void filtersRefreshTheList() throws Exception {
		start();
		// Row 4 of the first tab filters by tag 4; it also opens EntrepreneurshipOfficeActivity,
		// checked below.
		choose(open(0), R.id.listView, 4);
		waitFor(() -> shown().equals(names(b -> b.getJSONArray("tags").contains(4))));
		started(EntrepreneurshipOfficeActivity.class);
		View address = open(1);
		// Row 11 of districts is 朝阳; its first circle, 国贸, has no building, so the no-result view
		// shows.
		choose(address, R.id.listView, 11);
		assertEquals("朝阳", ((ListView) address.findViewById(R.id.listView)).getAdapter().getItem(11));
		choose(address, R.id.listView2, 0);
		View none = main.findViewById(R.id.rl_findhouse_noresult);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		// The tab title shows the chosen circle.
		assertEquals("国贸", tabTitle(1));
	}

	@Test
	public void pagingAFilteredListKeepsTheFilter() throws Exception {
		start();
		scrollToEnd();
		waitFor(() -> list.getAdapter().getCount() == 28);
		View address = open(1);
		choose(address, R.id.listView, 11);
		choose(address, R.id.listView2, 1);
		// Circle 1102 is 望京; paging must ask for the filtered list, not the unfiltered one.
		List<String> wangjing = names(b -> b.getIntValue("businessCircleId") == 1102);
		waitFor(() -> shown().equals(wangjing));
		scrollToEnd();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(wangjing, shown());
		// Loading that list's next page gives no toast yet; the tap after it does.
		assertEquals(0, ShadowToast.shownToastCount());
		scrollToEnd();
		assertEquals("数据已经加载完了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unlimitedGivesBackTheTitleAndDropsTheFilter() throws Exception {
		start();
		List<String> all = names(b -> true).subList(0, 20);
		choose(open(0), R.id.listView, 1);
		waitFor(() -> shown().equals(names(b -> b.getJSONArray("tags").contains(1))));
		// Row 0 of each picker drops its filter and puts the tab's own title back.
		choose(open(0), R.id.listView, 0);
		waitFor(() -> shown().equals(all));
		assertEquals("特色", tabTitle(0));
		View address = open(1);
		choose(address, R.id.listView, 1);
		choose(address, R.id.listView2, 0);
		waitFor(() -> shown().equals(names(b -> b.getIntValue("businessCircleId") == 101)));
		address = open(1);
		choose(address, R.id.listView, 0);
		choose(address, R.id.listView2, 0);
		waitFor(() -> shown().equals(all));
		assertEquals("区域", tabTitle(1));
		choose(open(2), R.id.lv_pop_price, 1);
		// Price row 1 keeps buildings with a unit at 10000 a month or less, the monthly price
		// computed by month().
		waitFor(() -> shown().equals(names(b -> anyUnit(b, u -> month(u) <= 10000))));
		choose(open(2), R.id.lv_pop_price, 0);
		waitFor(() -> shown().equals(all));
		assertEquals("价格", tabTitle(2));
		choose(open(3), R.id.lv_pop_area, 1);
		// Area row 1 keeps buildings with a unit of 100 m² or less.
		waitFor(() -> shown().equals(names(b -> anyUnit(b, u -> u.getDoubleValue("houseArea") <= 100))));
		choose(open(3), R.id.lv_pop_area, 0);
		waitFor(() -> shown().equals(all));
		assertEquals("面积", tabTitle(3));
	}

	@Test
	public void keywordSearch() throws Exception {
		start();
		main.findViewById(R.id.btn_search).performClick();
		// The search button shows the search bar and hides the filter tabs.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_is_show_search).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.expandtab_view).getVisibility());
		layout(list);
		// The search and the extra layout run inside a block synchronized on backend, so both come
		// before any backend work that takes the same lock.
		synchronized (backend) {
			search("国贸");
			list.layout(0, 0, 480, 400); // the list lays out again before the reply
		}
		waitFor(() -> shown().equals(names(b -> b.getString("cnName").contains("国贸"))));
		search("无此楼");
		View none = main.findViewById(R.id.rl_findhouse_noresult);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		// An empty word brings back all buildings and hides the no-result view.
		search("");
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.getVisibility());
		assertEquals(names(b -> true), shown());
	}

	@Test
	public void searchWithNoResultBeforeTheFirstPage() throws Exception {
		// An executor that never runs its task keeps every AsyncTask from running.
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // page 0 never comes
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		search("无此楼");
		View none = main.findViewById(R.id.rl_findhouse_noresult);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
	}

	@Test
	public void pickersOpenBeforeTheirDataFillWhenItComes() throws Exception {
		// Tab index and the id of its picker's list.
		int[][] pickers = { { 0, R.id.listView }, { 1, R.id.listView }, { 2, R.id.lv_pop_price }, { 3, R.id.lv_pop_area } };
		for (int[] picker : pickers) {
			ListView choices;
			// The picker is opened and laid out inside the block synchronized on backend, so it is
			// first drawn before its data.
			synchronized (backend) {
				main = Robolectric.buildActivity(MainActivity.class).setup().get();
				choices = (ListView) open(picker[0]).findViewById(picker[1]);
				shadowOf(Looper.getMainLooper()).idle();
				layout(choices);
			}
			// More than one row means the data came in; each list starts with one row before that.
			waitFor(() -> choices.getAdapter().getCount() > 1);
			layout(choices);
			// The rows must also be drawn once the data comes in, not only held by the adapter.
			assertTrue(choices.getChildCount() > 1);
		}
	}

	@Test
	public void buildingDetailFromTheList() throws Exception {
		start();
		// Row 1 is data.json's second building.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = started(HouseDetailActivity.class);
		JSONObject building = buildings().get(1);
		assertEquals(building.getIntValue("id"), intent.getIntExtra("ID", 0));
		View detail = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get().getWindow().getDecorView();
		ListView units = (ListView) detail.findViewById(R.id.lv_house_count);
		// The title and the unit list come separately, so the wait is for both.
		waitFor(() -> units.getAdapter().getCount() > 0 && !text(detail, R.id.tv_house_detail_title_text).isEmpty());
		assertEquals(building.getString("cnName"), text(detail, R.id.tv_house_detail_title_text));
		assertEquals(building.getString("address"), text(detail, R.id.txtv_Header));
		assertEquals(building.getDoubleValue("priceM2") + "元/天/㎡", text(detail, R.id.tv_priceM2));
		assertEquals("在租房源(" + building.getJSONArray("units").size() + "套)", text(detail, R.id.tv_house_count));
		JSONObject first = building.getJSONArray("units").getJSONObject(0);
		View row = units.getAdapter().getView(0, null, units);
		// Unit area is shown cut to a whole number, without rounding.
		assertEquals((int) first.getDoubleValue("houseArea") + "m²", text(row, R.id.tv_house_info_refined_decoration_price));
		assertEquals(Integer.toString((int) month(first)), text(row, R.id.tv_house_info_expect_price));
	}

	private void scrollToEnd() {
		// The list's own scroll listener is read from ListView's private mOnScrollListener field,
		// so the app's paging code runs without a real scroll.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		int count = list.getAdapter().getCount();
		// Reports the last row as the only visible one, then the scroll settling, as at the end of
		// a fling.
		scroll.onScroll(list, count - 1, 1, count);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void layout(View view) {
		// A fixed 480 by 800 size so the list creates row views to count.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	private void search(String word) {
		((EditText) main.findViewById(R.id.et_search_get_string)).setText(word);
		main.findViewById(R.id.iv_search_string).performClick();
	}

	/** Opens a filter tab and gives its picker. */
	private View open(int tab) {
		((ViewGroup) main.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
		// The popup that tab click just opened; its content view is the picker.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void choose(View picker, int listId, int row) throws Exception {
		ListView choices = (ListView) picker.findViewById(listId);
		waitFor(() -> choices.getAdapter().getCount() > row);
		// The click goes to the row view the adapter builds, because the picker listens on rows,
		// not on the list.
		choices.getAdapter().getView(row, null, choices).performClick();
	}

	private String tabTitle(int tab) {
		return ((TextView) ((ViewGroup) main.findViewById(R.id.expandtab_view)).getChildAt(tab)).getText().toString();
	}

	private List<String> shown() {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every adapter item must be a HouseNews.
			names.add(((HouseNews) adapter.getItem(i)).getCnName());
		}
		return names;
	}

	/** The names of the buildings of data.json that pass the filter. */
	private static List<String> names(Predicate<JSONObject> filter) throws Exception {
		return buildings().stream().filter(filter).map(b -> b.getString("cnName")).collect(Collectors.toList());
	}

	private static boolean anyUnit(JSONObject building, Predicate<JSONObject> test) {
		// True when any of the building's units passes.
		return building.getJSONArray("units").toJavaList(JSONObject.class).stream().anyMatch(test);
	}

	private static double month(JSONObject unit) {
		// Rent per m² per day, times area, times 30 days: 5.0 × 150 × 30 gives 22500.
		return unit.getDoubleValue("expectPrice") * unit.getDoubleValue("houseArea") * 30;
	}
}
