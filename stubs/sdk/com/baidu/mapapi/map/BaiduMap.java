package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: adds markers to its MapView and hands taps on them,
 * and touches on the map, to the listeners set here.
 */
public class BaiduMap {
	private final MapView mapView;
	private OnMarkerClickListener markerClickListener;
	OnMapTouchListener mapTouchListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Shows the marker the options describe and returns it. */
	public Marker addOverlay(OverlayOptions options) {
		// Only MarkerOptions work in this stub: any other options throw ClassCastException, while
		// the Baidu SDK also draws polylines and other overlays.
		final Marker marker = new Marker(mapView, (MarkerOptions) options);
		marker.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		mapView.addMarker(marker);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}
}
