/*
 * Helpers for debug-only logging under the tag "hotel", for the screen density, and for checking a
 * phone-number field.
 */
package com.seltetix.hotel.util;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import com.seltetix.hotel.BuildConfig;

public class Utils {

	private static final String TAG = "hotel";

	public static void log(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void logW(String msg) {
		if (BuildConfig.DEBUG) {
			Log.w(TAG, msg);
		}
	}

	public static float getDensity(Context context) {
		// Density is the dp-to-px scale; an xhdpi screen gives 2.0.
		return context.getResources().getDisplayMetrics().density;
	}

	/** 校验大陆手机号 */
	public static boolean checkPhone(Context context, EditText phoneText) {
		// The text must be exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
		// digits. No trimming is done, so surrounding spaces fail.
		return phoneText.getText().toString().matches("^1[3-9]\\d{9}$");
	}
}
