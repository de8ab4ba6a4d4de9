/* Stand-in for the Baidu map SDK's info window (a renderer that cannot run here): the app only names the type and its click listener. */
package com.baidu.mapapi.map;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
