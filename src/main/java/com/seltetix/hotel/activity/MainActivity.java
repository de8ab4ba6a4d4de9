/*
 * Hosts a single fragment in the realtabcontent container, and subclasses choose which one by
 * overriding firstFragment.
 */
package com.seltetix.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.seltetix.hotel.R;
import com.seltetix.hotel.fragment.FragmentHome;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Adds the fragment only on a fresh start: after recreation the fragment manager restores
		// the earlier fragment, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, firstFragment()).commit();
		}
	}

	protected Fragment firstFragment() {
		return new FragmentHome();
	}
}
