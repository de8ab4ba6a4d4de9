/*
 * Caches the device id, app version and channel in static fields. phoneInit must run once with a
 * context before the getters are used; until then they return null or 0.
 */
package com.seltetix.hotel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class Config {

	private static String imei;
	private static int softvercode;
	private static String softver;
	private static String chid;

	/** 读取设备号、版本号和渠道号 */
	public static void phoneInit(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings.Secure.ANDROID_ID is stored here, with "" in place of null.
		imei = id == null ? "" : id;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			softvercode = info.versionCode;
			softver = info.versionName;
			ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Without any meta-data, chid stays null; a failed package lookup leaves both version
			// and channel unset.
			if (app.metaData != null) {
				chid = app.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String getImei() {
		return imei;
	}

	public static int getSoftvercode() {
		return softvercode;
	}

	public static String getSoftver() {
		return softver;
	}

	public static String getChid() {
		return chid;
	}
}
