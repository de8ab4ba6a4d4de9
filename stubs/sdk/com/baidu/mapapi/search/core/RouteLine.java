/* Stand-in for the Baidu search SDK's route line (Baidu's servers are not reachable here): a straight line from start to end and its length. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.List;

public class RouteLine {

	private final List<LatLng> points;

	protected RouteLine(LatLng start, LatLng end) {
		points = Arrays.asList(start, end);
	}

	/** 途经的点，这里只有起点和终点 */
	public List<LatLng> getPoints() {
		return points;
	}

	/** 米 */
	public int getDistance() {
		return (int) Math.round(DistanceUtil.getDistance(points.get(0), points.get(1)));
	}
}
