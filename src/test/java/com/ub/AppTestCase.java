/*
 * Base for the Robolectric tests. It starts the backend once per test class and offers loops that
 * turn the main looper until a condition holds or a while has passed. It also has helpers that
 * read and start the activities the app launched, and a login that goes through the real screen.
 * buildings() reads the backend's data.json so tests can compute what lists should show. servePng
 * serves a small image for image loading tests.
 */
package com.ub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** What the tests share: the backend stand-in, waiting on the main looper, logging in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Shared by all tests of a class; what one test sends to it stays there for the next, so tests
	 * count from the size before their own step.
	 */
	protected static Backend backend;

	@BeforeClass
	public static void startBackend() {
		backend = Backend.start();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is measured on the wall clock, since background threads do the network
		// work.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs any reply already posted before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The pause lets background threads move on between rounds.
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a while, for what should not happen. */
	protected static void settle() throws Exception {
		// 25 rounds of 20 ms, about half a second, with no condition to stop early.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The next activity the app started, or null. */
	protected static Intent nextStarted() {
		// Each call takes the intent off Robolectric's queue, so a later call returns the next
		// one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next activity the app started, which must be the given screen. */
	protected static Intent started(Class<?> screen) {
		Intent intent = nextStarted();
		// Fails if the app started nothing, since intent is then null.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Starts the next activity the app started, after checking that it is the given screen. */
	protected static <T extends Activity> T startNext(Class<T> screen) {
		// The started intent goes into the new activity, so its extras reach it as they would on a
		// device.
		return Robolectric.buildActivity(screen, started(screen)).setup().get();
	}

	/** Logs in through LoginActivity with the code the backend made for the phone. */
	protected static void login(final String phone) throws Exception {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editText2)).setText(phone);
		login.findViewById(R.id.button_entry).performClick();
		// The code exists only after the request reaches the backend, so the test waits on the
		// backend's own record.
		waitFor(() -> backend.smsCode(phone) != null);
		((EditText) login.findViewById(R.id.editText3)).setText(backend.smsCode(phone));
		login.findViewById(R.id.btn_entrylogin).performClick();
		// A successful login finishes the screen.
		waitFor(login::isFinishing);
	}

	/** The buildings of the backend's data.json, in its order. */
	protected static List<JSONObject> buildings() throws Exception {
		// The same file the backend serves from, so expected values cannot drift from the served
		// ones.
		try (InputStream in = AppTestCase.class.getResourceAsStream("/backend/data.json")) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getJSONArray("buildings").toJavaList(JSONObject.class);
		}
	}

	/** Serves a 40x30 PNG on 127.0.0.1 (a free port) at every path but /missing (404), counting the requests. */
	protected static HttpServer servePng(AtomicInteger requests) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] body = png.toByteArray();
		// Port 0 asks the system for a free port; the caller reads it from the server and stops
		// it.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every request is counted, including the 404s.
			requests.incrementAndGet();
			boolean missing = exchange.getRequestURI().getPath().startsWith("/missing");
			// -1 as length means a response with no body.
			exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(missing ? new byte[0] : body);
			}
		});
		server.start();
		return server;
	}
}
