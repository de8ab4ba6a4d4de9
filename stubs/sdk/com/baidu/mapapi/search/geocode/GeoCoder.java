/*
 * Stand-in for the Baidu geocoder (Baidu's servers are not reachable here): answers from the gazetteer file,
 * posted to the main looper: the place (within the city when one is given) whose name is the text, else the
 * first whose name or address contains it; none → RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Gazetteer;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		Gazetteer.Place found = find(option.address, option.city);
		final GeoCodeResult result;
		if (found == null) {
			result = new GeoCodeResult(null, null);
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result = new GeoCodeResult(found.name, found.location);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	private static Gazetteer.Place find(String text, String city) {
		if (text == null || text.length() == 0) {
			return null;
		}
		Gazetteer.Place partial = null;
		for (Gazetteer.Place p : Gazetteer.places()) {
			if (!Gazetteer.inCity(p, city)) {
				continue;
			}
			if (p.name.equals(text)) {
				return p;
			}
			if (partial == null && (p.name.contains(text) || p.address.contains(text))) {
				partial = p;
			}
		}
		return partial;
	}

	/** 之后的结果不再回调 */
	public void destroy() {
		listener = null;
	}
}
