/*
 * Small device helpers: one tags an HTTP request with the app's User-Agent, one opens the dialer,
 * and one checks whether a package is installed.
 */
package com.seltetix.hotel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.lidroid.xutils.http.RequestParams;

public class PhoneInfo {

	public static void setUserAent(RequestParams params) {
		// Gives a value like "hotel/<softver> (Android <release>; <model>)", with the version
		// taken from Config.getSoftver().
		params.addHeader("User-Agent", "hotel/" + Config.getSoftver() + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")");
	}

	/** 打开拨号界面 */
	public static void CallDial(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 是否安装了该应用 */
	public static boolean checkPackage(Context context, String packageName) {
		try {
			// Any lookup that throws NameNotFoundException means the package is absent; flags 0
			// asks for no extra data.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
