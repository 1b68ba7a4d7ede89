/*
 * Checks the sign-in screen: asking for a code with a phone number, the countdown on the ask
 * button, and logging in with the code the test server made. askCode builds a fresh screen on each
 * call, so every phone runs on its own screen. backend.smsCode gives the code the server issued,
 * and the tests wait for it before typing it.
 */
package com.ub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.ub.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	private static Activity askCode(String phone) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editText2)).setText(phone);
		login.findViewById(R.id.button_entry).performClick();
		return login;
	}

	@Test
	public void validPhoneGetsCodeAndCountdown() throws Exception {
		Button button = (Button) askCode("13900020011").findViewById(R.id.button_entry);
		assertFalse(button.isEnabled());
		// The label counts down one second at a time and keeps a trailing space: "60 " first, then
		// "59 ".
		waitFor(() -> "60 ".equals(button.getText().toString()));
		waitFor(() -> "59 ".equals(button.getText().toString()));
		waitFor(() -> backend.smsCode("13900020011") != null);
	}

	@Test
	public void phonePatternDecidesTheCountdown() throws Exception {
		// Eleven digits starting 13, 14, 15 or 18 count as valid. Other prefixes, ten digits, a
		// letter or an empty field do not.
		String[] valid = { "13900020021", "14900020021", "15900020021", "18900020021" };
		String[] invalid = { "", "12900020021", "16900020021", "17900020021", "19900020021", "23900020021",
				"1390002002", "1390002002a" };
		for (String phone : valid) {
			assertFalse(phone, askCode(phone).findViewById(R.id.button_entry).isEnabled());
		}
		Button[] buttons = new Button[invalid.length];
		for (int i = 0; i < invalid.length; i++) {
			buttons[i] = (Button) askCode(invalid[i]).findViewById(R.id.button_entry);
		}
		// The invalid screens are all built first and checked after one settle, so a countdown
		// that started late would already show. Each must keep its button enabled with the first
		// label.
		settle();
		for (int i = 0; i < invalid.length; i++) {
			assertTrue(invalid[i], buttons[i].isEnabled());
			assertEquals("获取验证码", buttons[i].getText().toString());
		}
	}

	@Test
	public void wrongCodeThenRightCodeLogsIn() throws Exception {
		String phone = "13900020012";
		Activity login = askCode(phone);
		waitFor(() -> backend.smsCode(phone) != null);
		EditText code = (EditText) login.findViewById(R.id.editText3);
		// A leading "x" makes the code wrong while the right one is known.
		code.setText("x" + backend.smsCode(phone));
		login.findViewById(R.id.btn_entrylogin).performClick();
		assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// No token is stored after a rejected code.
		assertEquals("", SharePrefUtil.getString(login, "token", ""));
		code.setText(backend.smsCode(phone));
		login.findViewById(R.id.btn_entrylogin).performClick();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals(phone, SharePrefUtil.getString(login, "phone", ""));
		assertNotEquals("", SharePrefUtil.getString(login, "token", ""));
	}

	@Test
	public void failedLoginLeavesTheScreenOpen() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editText2)).setText("13900020013");
		((EditText) login.findViewById(R.id.editText3)).setText("1234");
		// the tap waits for its reply where it runs, so it runs on a thread of its own here
		Thread tap = new Thread(() -> login.findViewById(R.id.btn_entrylogin).performClick());
		// Daemon, so a tap that never returns can't keep the test JVM alive.
		tap.setDaemon(true);
		// While down, the server drops every request unanswered, so the login call can end only by
		// the app giving up.
		backend.down(true);
		try {
			tap.start();
			tap.join(10000);
		} finally {
			// Brought back up in finally, so later tests get answers even if the join is
			// interrupted.
			backend.down(false);
		}
		// Ten seconds after the tap, the thread must have ended. A tap that still waits fails here
		// instead of hanging the run.
		assertFalse("the tap still waits", tap.isAlive());
		assertFalse(login.isFinishing());
		assertEquals("", SharePrefUtil.getString(login, "token", ""));
	}
}
