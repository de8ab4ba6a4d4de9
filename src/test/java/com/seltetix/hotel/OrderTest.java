/*
 * Tests the order list reached after login: deleting selected orders in edit mode, repaying an
 * online order through PayTask, and sending the user to login when the saved code has expired.
 * send runs a request parser directly through HttpRequestUtils and waits for isSuccess, so the
 * orders exist before the list is opened. orders books two orders and logs in through LoginTest.
 * listed waits until both the adapter count and the laid-out child count match, because row and
 * mark read child views.
 */
package com.seltetix.hotel;

import static com.seltetix.hotel.LoginTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.seltetix.hotel.bean.UserEntity;
import com.seltetix.hotel.fragment.FragmentLogin;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserGetCode;
import com.seltetix.hotel.parser.ParserSubmit;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTest {

	private static void send(FragmentActivity main, InterfaceParser parser) throws Exception {
		final HttpRequestUtils request = new HttpRequestUtils(main, parser, null);
		// No loading dialog is shown for these direct requests.
		request.isShowLoading = false;
		request.execute();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return request.isSuccess;
			}
		});
	}

	/** Books a front-desk then an online order for the phone, logs in: the list shows both. */
	private static ListView orders(FragmentActivity main, String phone) throws Exception {
		send(main, new ParserSubmit("androidhotel", 1011, "88", 1, "赵六", phone, "", 0, "12:00", 0));
		send(main, new ParserSubmit("androidhotel", 1012, "128", 1, "赵六", phone, "", 1, "12:00", 0));
		LoginTest.openLogin(main);
		LoginTest.login(main, phone);
		// Row 0 is the online order and row 1 the front-desk one, as the repay-button checks below
		// show.
		return listed(main, 2);
	}

	/** Back to home, then 我的 → 我的订单. */
	private static void reopen(FragmentActivity main) throws Exception {
		back(main);
		tap(main.findViewById(R.id.head_user));
		tap(view(main, R.id.userinfo_order));
	}

	private static ListView listed(final FragmentActivity main, final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) view(main, R.id.hotel_list);
				// getChildAt only returns rows that have been laid out, so the child count must
				// match as well.
				return list.getAdapter().getCount() == count && list.getChildCount() == count;
			}
		});
		return (ListView) view(main, R.id.hotel_list);
	}

	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}

	private static int mark(ListView list, int i) {
		// The drawable shadow reports which resource the icon was made from, telling btn_selected
		// from btn_unselect.
		return shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.item_order_delect)).getDrawable())
				.getCreatedFromResId();
	}

	private static void tap(View view) throws Exception {
		view.performClick();
		idle(100);
	}

	@Test
	public void selectedOrdersAreDeletedAfterConfirmation() throws Exception {
		FragmentActivity main = launchMain();
		ListView list = orders(main, "13900001501");
		// Name and phone are separated by two spaces.
		assertEquals("如家快捷酒店(人民广场店)  021-63032017", row(list, 1, R.id.item_hotel_phone));
		assertEquals("确认成功，等待支付", row(list, 1, R.id.item_order_state));
		// 在线支付的订单才能去支付
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_order_repay).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_order_repay).getVisibility());
		// Keeps the online order's id to check that it is the one left after deleting.
		String online = row(list, 0, R.id.item_order_id);

		// The delete button is hidden until edit mode is turned on.
		assertEquals(View.GONE, view(main, R.id.head_btn_right).getVisibility());
		tap(view(main, R.id.head_text_right));
		assertEquals("取消", text(main, R.id.head_text_right));
		assertEquals(View.VISIBLE, view(main, R.id.head_btn_right).getVisibility());
		// 没选中时删除什么也不问
		tap(view(main, R.id.head_btn_right));
		assertFalse(dialog().isShowing());
		// Tapping a row in edit mode toggles its mark: row 0 on, row 0 off again, then row 1 on.
		tap(list.getChildAt(0));
		assertEquals(R.drawable.btn_selected, mark(list, 0));
		tap(list.getChildAt(0));
		tap(list.getChildAt(1));
		assertEquals(R.drawable.btn_unselect, mark(list, 0));
		assertEquals(R.drawable.btn_selected, mark(list, 1));

		tap(view(main, R.id.head_btn_right));
		assertEquals("删除后无法恢复,是否继续?", dialogText(R.id.tv_msg));
		dialog().findViewById(R.id.tv_positive).performClick();
		// The list shrinks to 1 row and the online order is the one left.
		listed(main, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(online, row(list, 0, R.id.item_order_id));

		// 服务器上也删了：重新打开列表只剩一单
		reopen(main);
		// Reopening fetches the list again from the server, not from the old adapter.
		assertEquals(online, row(listed(main, 1), 0, R.id.item_order_id));
	}

	@Test
	public void repayingAnOnlineOrderAsksForTheListAgainOnlyWhenPaid() throws Exception {
		final FragmentActivity main = launchMain();
		final ListView list = orders(main, "13900001502");
		// Keeps the item object so a reload can be detected by identity.
		final Object before = list.getAdapter().getItem(0);
		tap(list.getChildAt(0).findViewById(R.id.item_order_repay));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "用户中途取消".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Gives any reload time to happen before checking that the item is still the same object.
		idle(500);
		assertSame(before, list.getAdapter().getItem(0));

		// Makes the next payment report success instead of a user cancel.
		PayTask.setPaid(true);
		tap(list.getChildAt(0).findViewById(R.id.item_order_repay));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A different object at row 0 means the list was fetched again after the payment.
				return "支付成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItem(0) != before;
			}
		});
	}

	@Test
	public void anExpiredCodeSendsTheUserToLogin() throws Exception {
		final FragmentActivity main = launchMain();
		orders(main, "13900001503");
		// 别处又发了验证码，保存的验证码失效
		send(main, new ParserGetCode("13900001503"));
		reopen(main);
		// Opening the orders with the stale code ends on the login screen with a toast, and the
		// stored code is cleared.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return top(main) instanceof FragmentLogin;
			}
		});
		assertEquals("验证信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(UserEntity.getUser().getCode(main));
	}
}
