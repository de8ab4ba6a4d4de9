/*
 * Checks what WelcomeActivity does at launch. With the current version it starts MainActivity and
 * finishes with no dialog. When the server reports a newer version, it shows the update dialog
 * first and goes on to MainActivity once the user declines.
 */
package com.seltetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.seltetix.hotel.activity.MainActivity;
import com.seltetix.hotel.activity.WelcomeActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so the one found while polling is kept
	 * in an array for the caller instead of being read again.
	 */
	private Intent started(final FragmentActivity welcome) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(welcome).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	@Test
	public void currentVersionFadesIntoTheHomeScreen() throws Exception {
		FragmentActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = started(welcome);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertNull(dialog());
	}

	@Test
	public void newerVersionOffersTheUpdateAndGoesOnWithoutIt() throws Exception {
		// The server reports version 2; the finally block puts version 1 back so that other tests
		// see no update.
		server.setLatestVersion(2, "1.1", "新增地图导航", "http://203.0.113.1/hotel-1.1.apk", false);
		try {
			FragmentActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return dialog() != null && dialog().isShowing();
				}
			});
			assertEquals("版本更新", dialogText(R.id.tv_title));
			assertEquals("新增地图导航", dialogText(R.id.tv_msg));
			// While the dialog is open, nothing has been started.
			assertNull(shadowOf(welcome).getNextStartedActivity());
			// The negative button declines the update, and the launch then carries on to
			// MainActivity.
			dialog().findViewById(R.id.tv_negative).performClick();
			assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
		} finally {
			server.setLatestVersion(1, "1.0", "", "", false);
		}
	}
}
