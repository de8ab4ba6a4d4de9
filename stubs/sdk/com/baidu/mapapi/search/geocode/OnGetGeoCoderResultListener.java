/* Stand-in for the Baidu geocoding listener (Baidu's servers are not reachable here): GeoCoder answers through it. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
