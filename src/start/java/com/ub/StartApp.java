/*
 * Starts the backend and MainActivity under Robolectric on a 360x640 dp xhdpi screen. It turns the
 * main looper until the building list has rows, turns it a little longer, then draws the window
 * into a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.ub;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * The start: the backend stand-in on 127.0.0.1, then MainActivity under Robolectric against it.
 * Once the first page of buildings stands in the list, the screen goes to target/start.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		// setup() runs the activity through create, start and resume, which starts the first
		// page's request.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.house_lv);
		long end = System.currentTimeMillis() + 30000;
		// Replies arrive as tasks on the main looper, so it must be idled for them to land; the
		// loop gives up after 30 s.
		while ((list.getAdapter() == null || list.getAdapter().getCount() == 0)
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
			throw new AssertionError("the first page of buildings did not come");
		}
		// the images of the rows and the filter lists come after the first page
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		// At xhdpi, 2 px per dp, the decor view measures 720 by 1280 px.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory, which under Maven is the project root.
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("start: " + list.getAdapter().getCount()
				+ " buildings listed; the screen is saved in " + png.getAbsolutePath());
	}
}
