/*
 * Launches the app under Robolectric against a local BackendServer started on a free port. The JVM
 * proxy properties send HTTP traffic to that server, and a last-known GPS fix is set. The code
 * drives WelcomeActivity until it starts the next activity, builds MainActivity from that intent,
 * and waits for the home list or its empty view. It then prints every visible text and saves the
 * window as a PNG.
 */
package com.seltetix.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.hotel.activity.MainActivity;
import com.seltetix.hotel.activity.WelcomeActivity;
import com.seltetix.hotel.util.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * Starts the app as a phone would: the backend stand-in on loopback, reached through the JVM's proxy setting, a
 * device position, then the launcher under Robolectric. Prints the home screen's texts and writes it to
 * target/home.png. Run with `mvn -q test -Dtest=Start` (optionally -Dlat=.. -Dlon=..).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The server is built with the key Common.getDesKey returns for this app.
		BackendServer server = new BackendServer(Common.getDesKey(app));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start(0) picks a free port and returns it. The proxy properties then route plain-HTTP
		// requests made through the JVM's standard connection classes to that port, whatever host
		// they name.
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// The defaults apply when -Dlat or -Dlon is not given.
		fix.setLatitude(Double.parseDouble(System.getProperty("lat", "31.2304")));
		fix.setLongitude(Double.parseDouble(System.getProperty("lon", "121.4737")));
		// Set before any activity starts, so the first location lookup finds it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// 启动页：版本检测后由它启动主界面，宿主照做
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = null;
		// Polls up to 300 rounds of 100 ms app time, about 30 seconds, for the activity the
		// welcome screen starts; Robolectric records that intent instead of launching it.
		for (int i = 0; i < 300 && next == null; i++) {
			run(100);
			next = shadowOf(welcome).getNextStartedActivity();
		}
		if (next == null) {
			throw new IllegalStateException("the welcome screen did not open the main screen");
		}
		// Building from the recorded intent keeps any extras the welcome screen passed.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		View list = main.findViewById(R.id.homelist);
		View empty = main.findViewById(R.id.list_empty);
		// The loop stops when either view turns visible or after 300 rounds; it does not fail on
		// timeout.
		for (int i = 0; i < 300 && list.getVisibility() != View.VISIBLE && empty.getVisibility() != View.VISIBLE; i++) {
			run(100);
		}
		// A further 500 ms lets pending posted work run before the screen is read.
		run(500);

		View root = main.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("---- screen ----\n" + texts + "----------------");
		// The bitmap takes the decor view's laid-out size: 360x640 dp at xhdpi (2x) gives 720x1280
		// px.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory; FileOutputStream throws if the target
		// folder does not exist.
		File png = new File("target/home.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + png.getAbsolutePath());
		server.stop();
	}

	/** Runs the main looper for the given time of the app's clock while the workers' answers come in. */
	private static void run(long millis) throws InterruptedException {
		// The real sleep gives worker threads time to post results; idleFor then advances the main
		// looper's clock and runs everything due.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Skips views that are not shown or lie wholly outside the window, along with all their
		// children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty TextViews are left out; each text goes on its own line, in depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
