package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Polyline: only named by OverlayManager.onPolylineClick. This
 * stand-in draws no lines, so none is ever made.
 */
public class Polyline {
}
