/* Stand-in for the Baidu search SDK's route listener (Baidu's servers are not reachable here): RoutePlanSearch answers through it. */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
