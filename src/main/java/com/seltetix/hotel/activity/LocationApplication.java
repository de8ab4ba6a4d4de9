/*
 * Holds one LocationClient for the whole process, built in onCreate, and forwards location
 * requests to it; results go to listeners registered on that client.
 */
package com.seltetix.hotel.activity;

import android.app.Application;

import com.baidu.location.LocationClient;

public class LocationApplication extends Application {

	/** 当前定位城市 */
	public String city;
	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	/** 请求定位，结果回调给已注册的 BDLocationListener */
	public void getLocation() {
		mLocationClient.requestLocation();
	}
}
