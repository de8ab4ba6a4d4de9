/*
 * Tests phone-and-code login: requesting a code with its 60-second countdown, input checks shown
 * as toasts, the server's refusal shown in a message dialog, the no-network prompt, and a
 * successful login that opens the order list. openLogin, login and back are also used by OrderTest
 * to sign in before opening orders. A message dialog is told apart from the loading dialog by
 * having a tv_msg view.
 */
package com.seltetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.seltetix.hotel.bean.UserEntity;
import com.seltetix.hotel.fragment.BaseFragment;
import com.seltetix.hotel.fragment.FragmentHome;
import com.seltetix.hotel.fragment.FragmentLogin;
import com.seltetix.hotel.fragment.FragmentOrderlList;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	static void openLogin(FragmentActivity main) throws Exception {
		// While logged out, the home user button opens the login screen.
		tap(main, R.id.head_user);
		assertTrue(top(main) instanceof FragmentLogin);
	}

	static void back(FragmentActivity main) throws Exception {
		((BaseFragment) top(main)).finish();
		idle(200);
	}

	static void tap(FragmentActivity main, int id) throws Exception {
		view(main, id).performClick();
		idle(200);
	}

	static void type(FragmentActivity main, int id, String text) {
		((TextView) view(main, id)).setText(text);
	}

	/** Waits for a message dialog (not the loading one) showing that text. */
	static void waitForDialog(final String msg) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each check guards the next: no dialog, a hidden dialog, then a dialog without
				// tv_msg are all rejected before its text is compared.
				return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_msg) != null
						&& msg.equals(dialogText(R.id.tv_msg));
			}
		});
	}

	/** Asks for a code: the countdown starts, then the server's info dialog shows. */
	static void getCode(FragmentActivity main, String phone) throws Exception {
		type(main, R.id.login_phone, phone);
		view(main, R.id.login_get_code).performClick();
		// idle(0) runs pending work without moving the clock, so the countdown still reads 59.
		idle(0);
		assertEquals("发送中59", text(main, R.id.login_get_code));
		assertFalse(view(main, R.id.login_get_code).isEnabled());
		waitForDialog("短信验证码稍后会以短信的形式下发到输入的手机号");
		// Dismisses the info dialog so that later taps reach the login screen.
		dialog().findViewById(R.id.tv_positive).performClick();
	}

	/** Logs in through the login screen with the code the server sent; the order list opens. */
	static void login(final FragmentActivity main, String phone) throws Exception {
		getCode(main, phone);
		// Types the code that server issued for this phone.
		type(main, R.id.login_code, server.issuedCode(phone));
		view(main, R.id.login_btn).performClick();
		// Login is a network round trip, so the test waits for the order list instead of idling
		// for a fixed time.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return top(main) instanceof FragmentOrderlList;
			}
		});
	}

	@Test
	public void theIssuedCodeLogsInAndOpensTheOrderList() throws Exception {
		FragmentActivity main = launchMain();
		openLogin(main);
		login(main, "13900001301");
		assertTrue(UserEntity.getUser().isLogin(main));
		// 登录页已关掉，返回回到首页
		back(main);
		assertTrue(top(main) instanceof FragmentHome);
	}

	@Test
	public void phoneIsCheckedAndTheCountdownSurvivesLeavingTheScreen() throws Exception {
		FragmentActivity main = launchMain();
		openLogin(main);
		view(main, R.id.login_get_code).performClick();
		// An empty phone number is refused with a toast.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(main, R.id.login_phone, "2390000130");
		view(main, R.id.login_get_code).performClick();
		// A 10-digit number starting with 2 is refused, and the button keeps its label because no
		// countdown starts.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals("获取验证码", text(main, R.id.login_get_code));

		getCode(main, "13900001302");

		// 离开再回来：仍在倒计时
		back(main);
		openLogin(main);
		// Some seconds have already passed, so only the prefix is checked.
		assertTrue(text(main, R.id.login_get_code), text(main, R.id.login_get_code).startsWith("发送中5"));
		assertFalse(view(main, R.id.login_get_code).isEnabled());
		// Sixty one-second idles run the countdown out, which restores the label and re-enables
		// the button.
		for (int i = 0; i < 60; i++) {
			idle(1000);
		}
		assertEquals("获取验证码", text(main, R.id.login_get_code));
		assertTrue(view(main, R.id.login_get_code).isEnabled());
	}

	@Test
	public void missingShortAndWrongCodesAreRefused() throws Exception {
		FragmentActivity main = launchMain();
		openLogin(main);
		getCode(main, "13900001303");
		view(main, R.id.login_btn).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// A 3-digit code is refused on the device with a toast.
		type(main, R.id.login_code, "123");
		view(main, R.id.login_btn).performClick();
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

		// A well-formed but wrong code goes to the server, which answers with a dialog; the user
		// stays on login and is not logged in.
		type(main, R.id.login_code, "0000000");
		view(main, R.id.login_btn).performClick();
		waitForDialog("验证码错误");
		assertTrue(top(main) instanceof FragmentLogin);
		assertFalse(UserEntity.getUser().isLogin(main));

		// 没有网络：提示去设置，登录按钮还能再按
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		view(main, R.id.login_btn).performClick();
		assertEquals(app.getString(R.string.no_network), dialogText(R.id.tv_msg));
		assertTrue(view(main, R.id.login_btn).isEnabled());
	}
}
