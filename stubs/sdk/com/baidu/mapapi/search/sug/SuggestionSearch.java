/*
 * Stand-in for the Baidu place-suggestion search (Baidu's servers are not reachable here): answers from the
 * gazetteer file, posted to the main looper, with the names that contain the typed text (within the city
 * when one is given); none → getAllSuggestions() is null.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public void requestSuggestion(SuggestionSearchOption option) {
		List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (Gazetteer.Place p : Gazetteer.places()) {
			if (Gazetteer.inCity(p, option.city) && p.name.contains(option.keyword)) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = p.name;
				list.add(info);
			}
		}
		final SuggestionResult result = new SuggestionResult(list.isEmpty() ? null : list);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
	}

	/** 之后的结果不再回调 */
	public void destroy() {
		listener = null;
	}
}
