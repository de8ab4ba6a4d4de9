/*
 * Reads the DES_KEY string from the app's manifest meta-data.
 */
package com.seltetix.hotel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Common {

	/** 与服务器约定的报文加密密钥（meta-data DES_KEY） */
	public static String getDesKey(Context context) {
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null when the application has no meta-data or the key is absent, and also
			// when the package lookup fails.
			return app.metaData == null ? null : app.metaData.getString("DES_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
