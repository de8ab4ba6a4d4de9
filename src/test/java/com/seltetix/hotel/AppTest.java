/*
 * Base class for the Robolectric screen tests. Before each test it makes sure one BackendServer is
 * running, routes HTTP to it through the proxy properties, and sets the default GPS fix. The
 * server is held in a static field and reused across tests in the same JVM. After each test it
 * clears the paid flag on PayTask. Helpers poll the main looper until a condition holds and read
 * views of the fragment shown in realtabcontent.
 */
package com.seltetix.hotel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.seltetix.hotel.activity.MainActivity;
import com.seltetix.hotel.fragment.BaseFragment;
import com.seltetix.hotel.util.Common;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The backend stand-in on loopback behind the JVM proxy setting, a device fix at 人民广场, and screen helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static, so it starts once and every later test in the same JVM reuses it; nothing here stops
	 * it.
	 */
	protected static BackendServer server;
	protected Context app;

	@Before
	public void startBackend() {
		app = RuntimeEnvironment.getApplication();
		// The proxy properties are set only on the first start, since the port stays the same
		// after that.
		if (server == null) {
			server = new BackendServer(Common.getDesKey(app));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		}
		// Reset for each test, so a test that moves the fix does not affect the next.
		setFix(31.2304, 121.4737);
	}

	@After
	public void unpaid() {
		// Clears any paid state set during a test, so the next test starts unpaid.
		PayTask.setPaid(false);
	}

	protected void setFix(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Runs the main looper, 50 ms of the app's clock a step, while the workers' answers come in. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Allows up to 400 steps of 50 ms, about 20 seconds of app time, before failing. The
		// condition is checked before each step, so a condition that is already true returns
		// without idling.
		for (int i = 0; i < 400; i++) {
			if (condition.call()) {
				return;
			}
			idle(50);
		}
		fail("timed out");
	}

	protected static void idle(long millis) throws InterruptedException {
		// 10 ms of real time lets worker threads post results; the looper then runs everything due
		// within the given millis.
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** MainActivity as FragmentWelcome opens it, once the home list has answered. */
	protected FragmentActivity launchMain() throws Exception {
		// setup() runs create, start and resume, so the home request begins here.
		final FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Either the filled list or the empty view shows that the request has answered.
				return main.findViewById(R.id.homelist).getVisibility() == View.VISIBLE
						|| main.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE;
			}
		});
		return main;
	}

	/** The screen on top of realtabcontent. */
	protected static Fragment top(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	protected static View view(FragmentActivity activity, int id) {
		// Searches only inside the top fragment's view, so ids on screens below are not found.
		return top(activity).getView().findViewById(id);
	}

	protected static String text(FragmentActivity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** Opens a screen the way the program does, from the screen on top. */
	protected static void open(FragmentActivity activity, Fragment fragment) throws Exception {
		((BaseFragment) top(activity)).startFragment(fragment);
		// 200 ms lets the fragment transaction and its first layout run.
		idle(200);
	}

	protected static Dialog dialog() {
		// The most recent dialog Robolectric has seen shown, which may already be dismissed.
		return ShadowDialog.getLatestDialog();
	}

	protected static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}
}
