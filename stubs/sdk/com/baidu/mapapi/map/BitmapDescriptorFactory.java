/* Stand-in for the Baidu map SDK's icon factory (a renderer that cannot run here): one descriptor per call, as the app keeps its own. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	/**
	 * resId is ignored here; the SDK decodes that resource into the icon.
	 */
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
