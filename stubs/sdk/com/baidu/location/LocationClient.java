/*
 * Stand-in for the Baidu location SDK's client (a device service that cannot run here): requestLocation()
 * takes the last known fix of Android's LocationManager (GPS, then network), names it after the nearest
 * gazetteer place and hands it, posted to the main looper, to every registered listener. Without a fix the
 * listeners get a BDLocation with no address.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void requestLocation() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = locate();
				// 回调里可能注销监听，先复制
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// 没有定位权限：当作没有定位
		}
		if (fix == null) {
			return new BDLocation(0, 0, 0, null, null);
		}
		Gazetteer.Place place = Gazetteer.nearest(new LatLng(fix.getLatitude(), fix.getLongitude()));
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), place.city, place.address);
	}
}
