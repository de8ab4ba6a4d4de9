/* Stand-in for the Baidu map SDK's marker icon (a renderer that cannot run here): nothing is drawn, so it only stands for the icon it was made for. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}

	/** 没有位图可释放 */
	public void recycle() {
	}
}
