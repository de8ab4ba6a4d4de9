/* Stand-in for the Baidu search SDK's transit-route answer (Baidu's servers are not reachable here): the app ignores it. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
