package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay takes. Markers are the
 * only overlays here (MarkerOptions).
 */
public abstract class OverlayOptions {
}
