/*
 * Writes an error-level log under the tag "hotel", but only in debug builds.
 */
package com.seltetix.hotel.util;

import android.util.Log;

import com.seltetix.hotel.BuildConfig;

public class MLog {

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e("hotel", msg);
		}
	}
}
