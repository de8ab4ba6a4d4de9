/*
 * Robolectric tests of the About screen, reached from home through the logged-out login screen.
 * One test checks the version label, that clearing data deletes a file under the xbitmap cache
 * folder, the up-to-date toast, and the contact dial intent. The other makes the server report a
 * newer version and checks that the update dialog opens the download link.
 */
package com.seltetix.hotel;

import static com.seltetix.hotel.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.seltetix.hotel.fragment.FragmentAboutUs;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends AppTest {

	/** 我的 (logged out: login) → 关于我们. */
	private FragmentActivity openAbout() throws Exception {
		FragmentActivity main = launchMain();
		LoginTest.openLogin(main);
		// openLogin leaves the login screen on top, and the about row is found there.
		tap(main, R.id.about_us_layout);
		assertTrue(top(main) instanceof FragmentAboutUs);
		return main;
	}

	@Test
	public void versionCacheCheckAndCall() throws Exception {
		FragmentActivity main = openAbout();
		assertTrue(text(main, R.id.userinfo_name), text(main, R.id.userinfo_name).endsWith("版本:V1.0"));

		// A file planted in the cache folder shows that the clear action removes its contents.
		File cached = new File(new File(app.getCacheDir(), "xbitmap"), "picture");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		view(main, R.id.aboutus_cleandata).performClick();
		assertEquals("缓存清楚完毕", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());

		view(main, R.id.aboutus_checkversion).performClick();
		// The version check answers asynchronously, so the latest toast is polled until it
		// matches.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		view(main, R.id.aboutus_connectus).performClick();
		// Robolectric records the started intent instead of launching the dialer.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		// Changes the shared server's state; the finally block restores version 1, so later tests
		// see no update.
		server.setLatestVersion(2, "1.1", "新增地图导航", "http://203.0.113.1/hotel-1.1.apk", false);
		try {
			FragmentActivity main = openAbout();
			view(main, R.id.aboutus_checkversion).performClick();
			LoginTest.waitForDialog("新增地图导航");
			assertEquals("版本更新", dialogText(R.id.tv_title));
			dialog().findViewById(R.id.tv_positive).performClick();
			Intent download = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals("http://203.0.113.1/hotel-1.1.apk", download.getDataString());
		} finally {
			server.setLatestVersion(1, "1.0", "", "", false);
		}
	}
}
