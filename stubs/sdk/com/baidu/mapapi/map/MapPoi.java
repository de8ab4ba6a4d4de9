/* Stand-in for the Baidu map SDK's point of interest (a renderer that cannot run here): only named by a listener method, never delivered. */
package com.baidu.mapapi.map;

public class MapPoi {
}
