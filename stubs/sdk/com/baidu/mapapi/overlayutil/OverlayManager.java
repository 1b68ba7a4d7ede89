package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;

import java.util.List;

/**
 * Stand-in for the overlay helper that ships with the Baidu map SDK's samples: a subclass gives
 * its overlays, addToMap puts them on the map, and the subclass answers marker taps once it is set
 * as the map's marker listener.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected BaiduMap mBaiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public abstract boolean onPolylineClick(Polyline polyline);

	/** Adds every overlay getOverlayOptions gives. */
	public final void addToMap() {
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) {
			return;
		}
		for (OverlayOptions option : options) {
			mBaiduMap.addOverlay(option);
		}
	}

	/**
	 * Nothing to do: the stand-in's MapView always spans all of its markers, and places them
	 * again each time one is added or removed.
	 */
	public void zoomToSpan() {
	}
}
