/* Stand-in for the Baidu suggestion listener (Baidu's servers are not reachable here): SuggestionSearch answers through it. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
