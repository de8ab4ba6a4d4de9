/*
 * Walks the booking flow from the home list through the hotel detail to the order form and the
 * result screen. book() opens the form for a room row, and submit() presses the form's button and
 * waits for the result. press() checks the room counter, price and button images after a tap, and
 * refused() checks that validation stops a form with a toast. The tests cover a front-desk order,
 * an online order paid through PayTask, and the room count, price and validation rules.
 */
package com.seltetix.hotel;

import static com.seltetix.hotel.LoginTest.type;
import static com.seltetix.hotel.LoginTest.back;
import static com.seltetix.hotel.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.seltetix.hotel.fragment.FragmentHotelDetail;
import com.seltetix.hotel.fragment.FragmentMap;
import com.seltetix.hotel.fragment.FragmentResult;
import com.seltetix.hotel.fragment.FragmentSubmit;
import com.seltetix.hotel.view.CustomListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SubmitTest extends AppTest {

	private static final String HOTEL = "如家快捷酒店(人民广场店)";

	/** Home → 如家 → a room row's book button (row 0: ¥88 front desk, 1: ¥128 online). */
	private static void book(final FragmentActivity main, int row) throws Exception {
		// After going back from a result the detail screen is already on top, so the home list is
		// used only when it is not.
		if (!(top(main) instanceof FragmentHotelDetail)) {
			ListView list = ((CustomListView) view(main, R.id.homelist)).getListView();
			// performItemClick positions count header views, so the header count is added to the
			// hotel's index among the rows.
			int position = list.getHeaderViewsCount() + HomeTest.names(main, R.id.homelist).indexOf(HOTEL);
			list.performItemClick(null, position, position);
			idle(200);
		}
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The detail is ready when its list has three child views; row then picks which
				// one's book button is pressed.
				return ((ListView) view(main, R.id.hotel_detail_list)).getChildCount() == 3;
			}
		});
		((ListView) view(main, R.id.hotel_detail_list)).getChildAt(row).findViewById(R.id.item_detail_btn).performClick();
		idle(200);
		assertTrue(top(main) instanceof FragmentSubmit);
	}

	private static void submit(final FragmentActivity main) throws Exception {
		view(main, R.id.submit_amount_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return top(main) instanceof FragmentResult;
			}
		});
	}

	/** Presses − or + (or nothing): count, amount and images (btn_minus/btn_plus at the bounds). */
	private static void press(FragmentActivity main, int button, String count, String amount) {
		if (button != 0) {
			view(main, button).performClick();
		}
		// The button images depend only on whether the count is "1".
		boolean one = count.equals("1");
		assertEquals(count, text(main, R.id.submit_room_count));
		assertEquals(amount, text(main, R.id.submit_amount_value));
		assertEquals(one ? R.drawable.btn_minus : R.drawable.btn_minus_2,
				shadowOf(((ImageView) view(main, R.id.submit_btn_miuns)).getDrawable()).getCreatedFromResId());
		assertEquals(one ? R.drawable.btn_plus_2 : R.drawable.btn_plus,
				shadowOf(((ImageView) view(main, R.id.submit_btn_plus)).getDrawable()).getCreatedFromResId());
	}

	/** Clicks submit on a form the checks refuse: the toast shows and no order is sent. */
	private static void refused(FragmentActivity main, String toast) throws Exception {
		view(main, R.id.submit_amount_btn).performClick();
		// The pause gives the toast time to show; the screen must still be the form, so no order
		// went out.
		idle(500);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(top(main) instanceof FragmentSubmit);
	}

	@Test
	public void frontDeskOrderShowsTheResultAndTakesMeThere() throws Exception {
		FragmentActivity main = launchMain();
		book(main, 0);
		assertEquals(HOTEL + "大床房", text(main, R.id.item_detail_name));
		assertEquals("提交订单", text(main, R.id.submit_amount_btn));
		String arrive = text(main, R.id.submit_arrive_time);
		type(main, R.id.submit_name, "张三");
		type(main, R.id.submit_phone, "13900001101");
		submit(main);

		// The order id shown is 18 characters long.
		assertEquals(18, text(main, R.id.result_order_id).length());
		assertEquals("张三", text(main, R.id.submit_name));
		assertEquals(View.GONE, view(main, R.id.submit_name2_layout).getVisibility());
		assertEquals("13900001101", text(main, R.id.submit_phone));
		// The order date is today, in yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(main, R.id.submit_order_time));
		// The arrive text read from the form must end with two spaces followed by the time the
		// result shows.
		assertTrue(arrive, arrive.endsWith("  " + text(main, R.id.submit_arrive_time)));
		// One room at ¥88.
		assertEquals("¥88", text(main, R.id.submit_amount));
		assertEquals("前台支付", text(main, R.id.submit_payway));
		assertEquals("房间将为您保留至到店时间后1小时", text(main, R.id.result_hotel_tip));

		// 带我去：地图上是这家酒店
		tap(main, R.id.item_detail_btn);
		assertTrue(top(main) instanceof FragmentMap);
		assertEquals(HOTEL, text(main, R.id.map_title));
	}

	@Test
	public void onlineOrderGoesThroughAlipayAndTheNextFormIsPrefilled() throws Exception {
		FragmentActivity main = launchMain();
		book(main, 1);
		assertEquals("确认支付", text(main, R.id.submit_amount_btn));
		// Two rooms, so the second guest name is filled in.
		view(main, R.id.submit_btn_plus).performClick();
		type(main, R.id.submit_name, "李四");
		type(main, R.id.submit_name2, "王五");
		type(main, R.id.submit_phone, "13900001102");
		submit(main);
		// PayTask.pay answers cancelled until setPaid(true), yet the result screen still opens,
		// showing Alipay as the pay way and 2 × 128 = ¥256.
		assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
		assertEquals("支付宝", text(main, R.id.submit_payway));
		assertEquals("¥256", text(main, R.id.submit_amount));
		assertEquals("王五", text(main, R.id.submit_name2));

		// 回到详情再订：姓名和手机号已填好；这次支付成功
		back(main);
		back(main);
		// Two backs lead from the result to the detail screen, so book() presses the row without
		// the home list; name and phone are prefilled from the previous order.
		book(main, 1);
		assertEquals("李四", text(main, R.id.submit_name));
		assertEquals("13900001102", text(main, R.id.submit_phone));
		// From here PayTask.pay answers paid.
		PayTask.setPaid(true);
		submit(main);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// This order has one room: ¥128.
		assertEquals("¥128", text(main, R.id.submit_amount));
	}

	@Test
	public void roomCountStaysWithinOneAndTwoAndTheChecksRefuseBadForms() throws Exception {
		FragmentActivity main = launchMain();
		book(main, 0);
		// Traced at ¥88 a room: 1 gives ¥88; minus at 1 stays 1; plus gives 2, ¥176 and the second
		// name row; plus at 2 stays 2; minus goes back to 1.
		press(main, 0, "1", "¥88");
		press(main, R.id.submit_btn_miuns, "1", "¥88");
		press(main, R.id.submit_btn_plus, "2", "¥176");
		assertEquals(View.VISIBLE, view(main, R.id.submit_name2_layout).getVisibility());
		press(main, R.id.submit_btn_plus, "2", "¥176");
		press(main, R.id.submit_btn_miuns, "1", "¥88");
		assertEquals(View.GONE, view(main, R.id.submit_name2_layout).getVisibility());
		// 手输的房间数也重新计价
		type(main, R.id.submit_room_count, "3");
		// A typed count of 3 is priced at 3 × 88 = ¥264 and shows the second name row.
		press(main, 0, "3", "¥264");
		assertEquals(View.VISIBLE, view(main, R.id.submit_name2_layout).getVisibility());

		type(main, R.id.submit_room_count, "");
		// An empty count is refused and the field is reset to 1.
		refused(main, "请填写房间数");
		assertEquals("1", text(main, R.id.submit_room_count));
		refused(main, "请填写入住人姓名");
		type(main, R.id.submit_name, "张三");
		refused(main, "请输入手机号码");
		type(main, R.id.submit_phone, "1390000110");
		// A 10-digit number is refused as an invalid phone.
		refused(main, "请填正确的手机号码");
		// 两间房要第二位入住人
		type(main, R.id.submit_phone, "13900001103");
		// With a valid 11-digit phone, going to two rooms leaves the second guest name empty,
		// which is refused with the name toast.
		view(main, R.id.submit_btn_plus).performClick();
		refused(main, "请填写入住人姓名");
	}
}
