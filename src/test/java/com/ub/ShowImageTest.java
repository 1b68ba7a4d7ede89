/*
 * Opens the image gallery on three PNGs from a local server, then checks its page counter and its
 * pinch zoom. The zoom is read from the shown image's matrix. Pinches are built as raw two-finger
 * MotionEvents and dispatched to the pager, as a touch would reach it. Each pinch is compared with
 * the scale the image had once it was fitted.
 */
package com.ub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.ub.view.touchimage.GalleryViewPager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShowImageTest extends AppTestCase {

	@Test
	public void galleryPagesZoomAndCount() throws Exception {
		HttpServer server = servePng(new AtomicInteger());
		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 1; i <= 3; i++) {
			urls.add("http://127.0.0.1:" + server.getAddress().getPort() + "/gallery" + i + ".png");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class).putExtra("image_url", urls);
		Activity show = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
		GalleryViewPager gallery = (GalleryViewPager) show.findViewById(R.id.gallery_view_pager_sample_gallery);
		TextView shown = (TextView) show.findViewById(R.id.tv_show_image_firsh);
		assertEquals(3, gallery.getAdapter().getCount());
		// Pages are counted from 1, and the second text holds the total.
		assertEquals("1", shown.getText().toString());
		assertEquals("3", ((TextView) show.findViewById(R.id.tv_show_image_second)).getText().toString());

		ImageView image = (ImageView) gallery.getChildAt(0).findViewById(R.id.gallery_view_pager_sample_item_image);
		// The fitted scale means something only once the image has loaded.
		waitFor(() -> image.getDrawable() != null);
		float fitted = scale(image);
		// Spans 200, 300 and 600 are expected to double the fitted scale, which is the ratio
		// 600/300 from the first move on.
		pinch(gallery, 200, 300, 600);
		assertEquals(2 * fitted, scale(image), 0.01f);
		// Spans 300 to 1800 would multiply the scale by 6 more, yet it is expected to stop at
		// three times the fitted scale.
		pinch(gallery, 200, 300, 1800);
		assertEquals(3 * fitted, scale(image), 0.01f);

		gallery.setCurrentItem(2);
		// Page index 2 shows as "3".
		assertEquals("3", shown.getText().toString());
		server.stop(0);
	}

	private static float scale(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// MSCALE_X is the horizontal scale, so with no rotation it is the zoom factor.
		return values[Matrix.MSCALE_X];
	}

	/** Two fingers on a line through the centre, moving apart to the given spans. */
	private static void pinch(GalleryViewPager gallery, int... spans) {
		// Both fingers sit on the horizontal line through the pager's centre, placed evenly on
		// either side of it.
		float cx = gallery.getWidth() / 2f;
		float cy = gallery.getHeight() / 2f;
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy, 1, 0));
		// Pointer index 1 goes into the action's index bits for the second finger's down and up.
		// spans must hold at least one value, and spans[0] is the starting distance.
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, 2, spans[0]));
		for (int i = 1; i < spans.length; i++) {
			gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy, 2, spans[i]));
		}
		int last = spans[spans.length - 1];
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, 2, last));
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx, cy, 1, 0));
	}

	private static MotionEvent touch(int action, float cx, float cy, int fingers, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Worked: span 600 puts finger 0 at cx - 300 and finger 1 at cx + 300, 600 apart. With
			// one finger, it sits at the centre.
			coords[i].x = fingers == 1 ? cx : cx + (i == 0 ? -span : span) / 2;
			coords[i].y = cy;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Down and event times are 0, with no meta or button state and precision 1. Device, edge
		// flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
