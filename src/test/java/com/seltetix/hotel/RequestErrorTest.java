/*
 * Drives the error paths of HttpRequestUtils and checks the state number in ExceptionInfo and what
 * the user is shown. The cases are the no-network dialog on the home screen, a time-out dialog
 * whose positive button resends the request, toasts for not-found, malformed-URL and refused
 * requests, and the server's own message for a business error. send() builds a request whose
 * listener records the outcome in the error and succeeded fields and hands errors back to the
 * request. answered() then pumps the main looper until one of those fields is set. sendVia()
 * points the HTTP proxy property at a local port for one request.
 */
package com.seltetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lidroid.xutils.http.client.HttpRequest;
import com.seltetix.hotel.activity.MainActivity;
import com.seltetix.hotel.netdata.ExceptionInfo;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.netdata.SyncServicesRequestListener;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserAlipay;
import com.seltetix.hotel.parser.ParserHome;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RequestErrorTest extends AppTest {

	/** A request to any URL, with an empty JSON body. */
	static class UrlParser implements InterfaceParser {
		/**
		 * Returned as given by getUrl(), so any string reaches the HTTP client, even one with a
		 * bad scheme.
		 */
		final String url;
		UrlParser(String url) { this.url = url; }
		public String getUrl() { return url; }
		public HttpRequest.HttpMethod getHttpMethod() { return HttpRequest.HttpMethod.POST; }
		public Map<String, String> setGetParams() { return null; }
		public void getDataBase(JSONObject obj) {}
		public void getDataBase(JSONArray jsonArray) {}
		public String setPostParams() { return null; }
		public JSONObject setPostJSONParams() { return new JSONObject(); }
	}

	/**
	 * Outcome of the last send(): both are cleared when it starts, the listener sets one of them,
	 * and answered() stops waiting as soon as either is non-null.
	 */
	private ExceptionInfo error;
	private InterfaceParser succeeded;

	/** Sends the request from an activity; errors go back to the request, as BaseFragment does. */
	private void send(Activity activity, InterfaceParser parser) throws Exception {
		error = null;
		succeeded = null;
		// A one-element array lets the anonymous listener reach the HttpRequestUtils it is passed
		// to, which is not yet assigned when the listener is created; the dialogs and toasts
		// checked below follow the error being forwarded to request[0].
		final HttpRequestUtils[] request = new HttpRequestUtils[1];
		request[0] = new HttpRequestUtils(activity, parser, new SyncServicesRequestListener() {
			public void onDataRequestSucceed(InterfaceParser p) {
				succeeded = p;
			}

			public void onDataRequestError(ExceptionInfo info) {
				error = info;
				request[0].onDataRequestError(info);
			}
		});
		request[0].execute();
		answered();
	}

	/** Waits in real time (the client's time-out is 15 s) for the answer. */
	private void answered() throws Exception {
		// The 40 s limit leaves room past the 15 s client time-out; if it passes with no answer,
		// both fields stay null and the caller's next assertion on error fails.
		long end = System.currentTimeMillis() + 40000;
		while (error == null && succeeded == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			// Runs what has been posted to the main looper, so a result delivered there reaches
			// the listener while this thread waits.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Sends the request through the proxy on that port instead of the backend stand-in. */
	private void sendVia(int proxyPort, Activity activity, InterfaceParser parser) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// The old value is restored in finally, so later requests, such as a retry started after
		// sendVia returns, use the usual proxy again.
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		try {
			send(activity, parser);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	private static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void noNetworkOnTheHomeScreenOffersTheSettings() throws Exception {
		// With no active network the app sees itself offline before MainActivity is built.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> dialog() != null && dialog().findViewById(R.id.tv_msg) != null);
		assertEquals(app.getString(R.string.no_network), dialogText(R.id.tv_msg));
		dialog().findViewById(R.id.tv_positive).performClick();
		// The positive button leads to the system wireless settings; Robolectric records the
		// intent rather than starting it.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void timeOutOffersARetryThatSendsTheRequestAgain() throws Exception {
		Activity activity = activity();
		// The socket listens but never accepts, so a connection waits in the backlog with no
		// answer and the client runs into its time-out; try-with-resources closes the socket once
		// send returns.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			sendVia(silent.getLocalPort(), activity, new ParserHome());
		}
		assertEquals(4, error.state);
		assertEquals(app.getString(R.string.net_overtime), dialogText(R.id.tv_msg));
		// Cleared so that answered() waits for the retry's outcome instead of returning at once on
		// the old error.
		error = null;
		// sendVia has already restored the proxy port, so the request resent by this button goes
		// the normal way and succeeds.
		dialog().findViewById(R.id.tv_positive).performClick();
		answered();
		assertTrue(succeeded instanceof ParserHome);
	}

	@Test
	public void notFoundBadUrlAndSocketErrorsToastTheirMessage() throws Exception {
		Activity activity = activity();
		// A not-found outcome gives state 5 and only a toast, no dialog.
		send(activity, new UrlParser("http://203.0.113.10/publicservice/v1/app/nothing?"));
		assertEquals(5, error.state);
		assertEquals(app.getString(R.string.error_nofound), ShadowToast.getTextOfLatestToast());

		// An unknown scheme fails before any connection is made, giving state 6.
		send(activity, new UrlParser("htp://x/y?"));
		assertEquals(6, error.state);
		assertEquals(app.getString(R.string.error_url), ShadowToast.getTextOfLatestToast());

		// Binding a server socket and then closing it leaves a loopback port with nothing
		// listening, so the connection is refused: state 8.
		ServerSocket closed = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		closed.close();
		sendVia(closed.getLocalPort(), activity, new ParserHome());
		assertEquals(8, error.state);
		assertEquals(app.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyAnswerIsASuccess() throws Exception {
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			// A length of -1 makes HttpServer send no body, so the app gets a 200 reply with
			// nothing to parse.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		empty.start();
		try {
			sendVia(empty.getAddress().getPort(), activity(), new ParserHome());
		} finally {
			empty.stop(0);
		}
		assertTrue(succeeded instanceof ParserHome);
	}

	@Test
	public void serverErrorShowsItsMessageAndKeepsTheRequestId() throws Exception {
		// An order id the server rejects gives state 7; the dialog shows the server's text and has
		// no negative button.
		send(activity(), new ParserAlipay("NO-SUCH-ORDER"));
		assertEquals(7, error.state);
		assertEquals("订单不存在", dialogText(R.id.tv_msg));
		assertEquals(View.GONE, dialog().findViewById(R.id.tv_negative).getVisibility());
		// Passing the id as the assertion message shows the actual value if the pattern does not
		// match.
		assertTrue(error.uuid, error.uuid.matches("\\d{13}_[0-9A-Za-z]+_payCheck"));
	}
}
