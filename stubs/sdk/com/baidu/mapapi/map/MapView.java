package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView, which renders the map with native code. This one draws
 * no map: it shows each marker's icon, placed plainly by its coordinates, with the span of all
 * markers scaled linearly onto the view (west to east left to right, north to south top to
 * bottom). Markers with a higher zIndex lie on top. Every touch on the view goes to the map's
 * OnMapTouchListener.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map;
	private final List<Marker> markers = new ArrayList<Marker>();

	public MapView(Context context) {
		super(context);
		map = new BaiduMap(this);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	// The lifecycle calls have nothing to drive here.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	void addMarker(Marker marker) {
		int index = 0;
		while (index < markers.size() && markers.get(index).zIndex <= marker.zIndex) {
			index++;
		}
		markers.add(index, marker);
		addView(marker.view, index, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	void removeMarker(Marker marker) {
		if (markers.remove(marker)) {
			removeView(marker.view);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (map.mapTouchListener != null) {
			map.mapTouchListener.onTouch(event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (markers.isEmpty()) {
			return;
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (Marker m : markers) {
			minLat = Math.min(minLat, m.position.latitude);
			maxLat = Math.max(maxLat, m.position.latitude);
			minLng = Math.min(minLng, m.position.longitude);
			maxLng = Math.max(maxLng, m.position.longitude);
		}
		int width = right - left;
		int height = bottom - top;
		for (Marker m : markers) {
			// A span of zero puts the markers in the middle.
			double x = maxLng > minLng ? (m.position.longitude - minLng) / (maxLng - minLng) : 0.5;
			double y = maxLat > minLat ? (maxLat - m.position.latitude) / (maxLat - minLat) : 0.5;
			int w = m.view.getMeasuredWidth();
			int h = m.view.getMeasuredHeight();
			// Icons are fitted wholly inside the view by their top-left corner in this stub, while
			// the Baidu SDK by default anchors a marker's icon at its bottom centre on the point.
			int l = (int) (x * Math.max(0, width - w));
			int t = (int) (y * Math.max(0, height - h));
			m.view.layout(l, t, l + w, t + h);
		}
	}
}
