/*
 * Tests the 委托 tab: finding an office, letting one, the logged-out submit and the phone rows.
 * openLoggedIn reaches each screen through a logged-out tap, a login and a second tap. choose
 * fills the district and circle pickers by reading their popup fields by name. confirm closes the
 * screen with the confirmation dialog's button. Each submit test counts the backend's recorded
 * requests before submitting and reads only what came after.
 */
package com.ub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ub.utils.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DelegateTest extends AppTestCase {

	@Test
	public void delegateSearchPostsTheChosenCircle() throws Exception {
		// Each test logs in with its own phone number, so logins do not collide on the shared
		// backend.
		Activity find = openLoggedIn(R.id.authroize_option, "13900030017", Authroize_FristActivity.class);
		choose(find, R.id.checkbox_second_1, "popMenu1", "朝阳");
		choose(find, R.id.checkbox_second_2, "popMenu2", "望京");
		type(find, R.id.aut_editText1, "200");
		type(find, R.id.aut_editText2, "15万");
		type(find, R.id.aut_editText3, "近地铁");
		// Taken before the tap, so the request this test sends is the one at index before.
		int before = backend.findRequests().size();
		find.findViewById(R.id.authroize_frist_submit).performClick();
		waitFor(() -> backend.findRequests().size() > before);
		// The find request carries its fields under "results".
		JSONObject sent = backend.findRequests().get(before).getJSONObject("results");
		// Ids are sent beside the names: 朝阳 goes out as district 11 and 望京 as circle 1102, values
		// from the backend's data.
		assertEquals("11", sent.getString("district"));
		assertEquals("朝阳", sent.getString("districtname"));
		assertEquals("1102", sent.getString("businesscircleid"));
		assertEquals("望京", sent.getString("businesscirclename"));
		assertEquals("200", sent.getString("areasize"));
		assertEquals("15万", sent.getString("price"));
		assertEquals("近地铁", sent.getString("remark"));
		// The request's reply must bring the dialog, and tapping 确定 must finish the screen.
		confirm(find);
	}

	@Test
	public void delegateLetPostsTheChosenCircle() throws Exception {
		Activity let = openLoggedIn(R.id.authroize_throw, "13900030018", Authroize_SecondActivity.class);
		choose(let, R.id.checkbox_1, "popMenu1", "海淀");
		choose(let, R.id.checkbox_2, "popMenu2", "五道口");
		type(let, R.id.aut_second_name, "五道口国际大厦");
		type(let, R.id.aut_second_area, "300");
		type(let, R.id.aut_second_price, "5");
		int before = backend.letRequests().size();
		let.findViewById(R.id.authroize_second_submit).performClick();
		waitFor(() -> backend.letRequests().size() > before);
		// The let request carries its fields at the top level, under other key names than the find
		// request.
		JSONObject sent = backend.letRequests().get(before);
		// 海淀 is district 12 and 五道口 circle 1202.
		assertEquals("12", sent.getString("districtid"));
		assertEquals("海淀", sent.getString("districtname"));
		assertEquals("1202", sent.getString("circleid"));
		assertEquals("五道口", sent.getString("circlename"));
		assertEquals("五道口国际大厦", sent.getString("officebuildingname"));
		assertEquals("300", sent.getString("housearea"));
		assertEquals("5", sent.getString("expectprice"));
		confirm(let);
	}

	@Test
	public void letSubmitLoggedOutOpensLogin() throws Exception {
		Activity let = Robolectric.buildActivity(Authroize_SecondActivity.class).setup().get();
		int before = backend.letRequests().size();
		let.findViewById(R.id.authroize_second_submit).performClick();
		// The toast and LoginActivity come from the tap itself, before any network work.
		started(LoginActivity.class);
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		// Gives a stray request time to arrive before checking that none did.
		settle();
		assertEquals(before, backend.letRequests().size());
	}

	@Test
	public void phoneRowsDial() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		List<View> rows = new ArrayList<View>();
		// Each row sits on a different page, so the pager is moved before its row is looked up.
		pager.setCurrentItem(1);
		rows.add(main.findViewById(R.id.authroize_telephone));
		pager.setCurrentItem(2);
		rows.add(main.findViewById(R.id.txtv_telephone));
		main.findViewById(R.id.rl_aboutus).performClick();
		// Reading this screen's row means starting AboutUsActivity, which also takes its intent
		// off the queue.
		rows.add(startNext(AboutUsActivity.class).findViewById(R.id.tv_aboutus_telephone));
		rows.add(Robolectric.buildActivity(Authroize_FristActivity.class).setup().get().findViewById(R.id.authroize_phone_tv));
		rows.add(Robolectric.buildActivity(Authroize_SecondActivity.class).setup().get().findViewById(R.id.authroize_phone_tv));
		for (View row : rows) {
			row.performClick();
			// Rows are tapped one by one so each intent is taken before the next tap.
			Intent dial = nextStarted();
			// ACTION_DIAL only fills the dialer; the call itself is not placed.
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:400-000-0000", dial.getDataString());
		}
	}

	/** Taps the 委托 tab's button logged out (LoginActivity opens), then logged in, and starts the screen it opens. */
	private static Activity openLoggedIn(int button, String phone, Class<? extends Activity> screen) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
		main.findViewById(button).performClick();
		// Takes the LoginActivity intent off the queue; otherwise startNext below would get it
		// instead of the screen.
		started(LoginActivity.class);
		login(phone);
		// The second tap, now logged in, starts the screen itself.
		main.findViewById(button).performClick();
		return startNext(screen);
	}

	/** Opens a picker and taps the row with the given text once nav/all has filled it. */
	private static void choose(Activity activity, int box, String menu, String item) throws Exception {
		activity.findViewById(box).performClick();
		// The picker is the activity's private PopupWindow field named by menu, and its content
		// view is the ListView.
		ListView list = (ListView) ((PopupWindow) ReflectionHelpers.getField(activity, menu)).getContentView();
		// Rows arrive only once the picker's data reply is in.
		waitFor(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(list.getItemAtPosition(i))) {
				// No row view is passed; the activity's listener must work from position alone.
				list.performItemClick(null, i, i);
				// The chosen name must replace the checkbox's text.
				assertEquals(item, ((TextView) activity.findViewById(box)).getText().toString());
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	/** The submit's reply brings its confirmation, and 确定 closes the screen. */
	private static void confirm(Activity screen) throws Exception {
		// Other dialogs may show first, so the wait is for a CustomDialog in particular.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(screen.isFinishing());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
