/* Stand-in for the Baidu map SDK's line description (a renderer that cannot run here): the route overlays add one to the map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

	private List<LatLng> points;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	@Override
	Overlay build() {
		return new Polyline(points);
	}
}
