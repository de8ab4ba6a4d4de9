/* Stand-in for the Baidu map SDK's overlay base (a renderer that cannot run here): what BaiduMap.addOverlay returns and keeps. */
package com.baidu.mapapi.map;

public abstract class Overlay {

	Overlay() {
	}
}
