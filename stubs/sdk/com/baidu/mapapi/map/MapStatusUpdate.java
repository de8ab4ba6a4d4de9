/* Stand-in for the Baidu map SDK's camera change (a renderer that cannot run here): a new centre and/or zoom level. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	/** null: 不改中心 */
	final LatLng target;
	/** NaN: 不改缩放 */
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
