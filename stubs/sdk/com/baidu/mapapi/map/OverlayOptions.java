/* Stand-in for the Baidu map SDK's overlay description (a renderer that cannot run here): BaiduMap.addOverlay builds the overlay from it. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay build();
}
