package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: its icon shown as an ImageView on the MapView, with the
 * extra data the caller keeps on it.
 */
public class Marker {
	final MapView mapView;
	final ImageView view;
	final LatLng position;
	final int zIndex;
	private Bundle extraInfo;

	Marker(MapView mapView, MarkerOptions options) {
		this.mapView = mapView;
		this.position = options.position;
		this.zIndex = options.zIndex;
		view = new ImageView(mapView.getContext());
		if (options.icon != null) {
			view.setImageBitmap(options.icon.bitmap);
		}
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/** Takes the marker off the map. Removing it again does nothing. */
	public void remove() {
		mapView.removeMarker(this);
	}
}
