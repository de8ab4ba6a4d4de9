/* Stand-in for the Baidu map SDK's map options (a renderer that cannot run here): the app passes the defaults, so nothing to hold. */
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
