/*
 * Stand-in for the Baidu map SDK's map view (a renderer that cannot run here): a plain view of one flat
 * colour, no tiles; its BaiduMap keeps what the app puts on the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		setBackgroundColor(0xFFEAE6DC);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These three are empty, unlike the SDK's MapView, which pauses, resumes and frees its
	 * renderer.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
