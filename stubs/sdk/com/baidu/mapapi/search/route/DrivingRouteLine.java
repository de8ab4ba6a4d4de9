/* Stand-in for the Baidu search SDK's driving route (Baidu's servers are not reachable here): a straight line; the app never asks for one. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine {

	DrivingRouteLine(LatLng start, LatLng end) {
		super(start, end);
	}
}
