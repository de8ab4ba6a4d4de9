/*
 * Reuses MainActivity's layout and startup but shows the welcome fragment first.
 */
package com.seltetix.hotel.activity;

import android.support.v4.app.Fragment;

import com.seltetix.hotel.fragment.FragmentWelcome;

/** 启动页 */
public class WelcomeActivity extends MainActivity {

	@Override
	protected Fragment firstFragment() {
		return new FragmentWelcome();
	}
}
