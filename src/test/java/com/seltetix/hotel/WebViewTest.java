/*
 * Opens FragmentWebView with a URL and a title, then checks that it loads the URL and shows the
 * title. Page titles reported through the WebChromeClient replace the header text and come back
 * when going back. Back walks the WebView history while it can and otherwise leaves the fragment.
 * Offline, the fragment toasts and loads nothing.
 */
package com.seltetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.seltetix.hotel.fragment.FragmentHome;
import com.seltetix.hotel.fragment.FragmentWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebViewTest extends AppTest {

	private static final String URL = "http://203.0.113.10/help.html";

	/**
	 * Builds the fragment with url and title arguments, pushes it with AppTest.open and returns
	 * its WebView for the shadow checks.
	 */
	private static WebView open(FragmentActivity main) throws Exception {
		Bundle args = new Bundle();
		args.putString("url", URL);
		args.putString("title", "帮助");
		FragmentWebView web = new FragmentWebView();
		web.setArguments(args);
		open(main, web);
		return (WebView) view(main, R.id.support_webview);
	}

	@Test
	public void pageLoadsItsUrlTakesItsTitlesAndBackWalksTheHistory() throws Exception {
		FragmentActivity main = launchMain();
		WebView web = open(main);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertEquals("帮助", text(main, R.id.head_text_title));
		// Two page titles arrive as if two pages had loaded; the header shows the latest.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "帮助中心");
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "如何预订");
		assertEquals("如何预订", text(main, R.id.head_text_title));

		// With history to go back to, the header's back button calls goBack once and shows the
		// previous page's title again, without leaving the fragment.
		shadowOf(web).setCanGoBack(true);
		view(main, R.id.head_btn_left).performClick();
		idle(200);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("帮助中心", text(main, R.id.head_text_title));
		assertTrue(top(main) instanceof FragmentWebView);

		// With no history, the same button pops the fragment and the home screen is on top.
		shadowOf(web).setCanGoBack(false);
		view(main, R.id.head_btn_left).performClick();
		idle(200);
		assertTrue(top(main) instanceof FragmentHome);
	}

	@Test
	public void offlineShowsTheToastAndLoadsNothing() throws Exception {
		FragmentActivity main = launchMain();
		// The network goes away after launch but before the fragment opens.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WebView web = open(main);
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// No URL is ever handed to the WebView.
		assertNull(shadowOf(web).getLastLoadedUrl());
	}
}
