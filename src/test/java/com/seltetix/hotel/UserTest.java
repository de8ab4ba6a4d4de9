/*
 * Logs in, then opens the user page from the home header and checks the masked phone number and
 * the entries to orders and about. Once the user's code is cleared, the orders entry goes to the
 * login screen instead.
 */
package com.seltetix.hotel;

import static com.seltetix.hotel.LoginTest.back;
import static com.seltetix.hotel.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.seltetix.hotel.bean.UserEntity;
import com.seltetix.hotel.fragment.FragmentAboutUs;
import com.seltetix.hotel.fragment.FragmentLogin;
import com.seltetix.hotel.fragment.FragmentOrderlList;
import com.seltetix.hotel.fragment.FragmentUserInfo;

import org.junit.Test;

public class UserTest extends AppTest {

	@Test
	public void myPageMasksThePhoneAndOpensOrdersLoginAndAbout() throws Exception {
		FragmentActivity main = launchMain();
		LoginTest.openLogin(main);
		LoginTest.login(main, "13900001401");
		back(main);

		tap(main, R.id.head_user);
		assertTrue(top(main) instanceof FragmentUserInfo);
		// Only the first three and last four digits of the number are shown.
		assertEquals("139****1401", text(main, R.id.userinfo_name));

		tap(main, R.id.userinfo_order);
		assertTrue(top(main) instanceof FragmentOrderlList);
		back(main);

		tap(main, R.id.about_us_layout);
		assertTrue(top(main) instanceof FragmentAboutUs);
		back(main);

		// 验证码被清掉后，订单入口先去登录
		UserEntity.getUser().setCode(main, null);
		// With the code gone, the orders entry opens the login screen.
		tap(main, R.id.userinfo_order);
		assertTrue(top(main) instanceof FragmentLogin);
	}
}
