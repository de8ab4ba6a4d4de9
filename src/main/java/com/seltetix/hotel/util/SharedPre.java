/*
 * Wraps the private preference file named "hotel" with typed getters and setters; each write is
 * committed before the method returns.
 */
package com.seltetix.hotel.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPre {

	private SharedPreferences sp;

	public SharedPre(Context context) {
		sp = context.getSharedPreferences("hotel", Context.MODE_PRIVATE);
	}

	public long getLongValue(String key) {
		// A missing key reads as 0, so a stored 0 and an absent entry look the same.
		return sp.getLong(key, 0);
	}

	public void saveLongValue(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public String getStringValue(String key) {
		// Returns null when the key is absent.
		return sp.getString(key, null);
	}

	public String getStringValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveStringValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void removeKey(String key) {
		sp.edit().remove(key).commit();
	}
}
