/* Stand-in for the Baidu reverse-geocoding answer (Baidu's servers are not reachable here): the app never asks for one. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
