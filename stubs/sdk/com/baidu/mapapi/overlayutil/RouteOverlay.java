/* Part of the Baidu map overlay helpers' stand-in (a renderer that cannot run here): puts a route line on a BaiduMap as a polyline. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public abstract class RouteOverlay {

	private final BaiduMap map;
	RouteLine line;

	RouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void addToMap() {
		map.addOverlay(new PolylineOptions().points(line.getPoints()));
	}

	/** 没有缩放级别可算，移到路线中点 */
	public void zoomToSpan() {
		List<LatLng> points = line.getPoints();
		LatLng a = points.get(0);
		LatLng b = points.get(points.size() - 1);
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)));
	}
}
