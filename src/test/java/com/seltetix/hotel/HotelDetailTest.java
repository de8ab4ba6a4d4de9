/*
 * Tests the hotel detail screen and the screens it opens, using Robolectric against canned data.
 * It covers the detail's header fields, room-price rows, gallery and dial intent, booking a row
 * into the submit screen, the restroom and cafe variants, paged comments, amenities, and the
 * picture pager and grid. Each test starts from launchMain and reaches a detail by tapping through
 * the home list, the home grid or a scene list. It then waits with roomsShown or its own waitUntil
 * condition before asserting, because the screen's data arrives asynchronously. The static helpers
 * flatten what an adapter holds or draws into one string, so each assertion compares a single
 * value.
 */
package com.seltetix.hotel;

import static com.seltetix.hotel.HomeTest.listed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltetix.hotel.bean.CommentBean;
import com.seltetix.hotel.bean.PictrueBean;
import com.seltetix.hotel.fragment.BaseFragment;
import com.seltetix.hotel.fragment.FragmentAmenity;
import com.seltetix.hotel.fragment.FragmentComment;
import com.seltetix.hotel.fragment.FragmentGirdView;
import com.seltetix.hotel.fragment.FragmentHotelDetail;
import com.seltetix.hotel.fragment.FragmentSubmit;
import com.seltetix.hotel.fragment.FragmentViewPage;
import com.seltetix.hotel.view.CustomListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;

public class HotelDetailTest extends AppTest {

	/** The detail of 如家快捷酒店(人民广场店) (101), the first hotel of the home list, once its prices are in. */
	FragmentActivity detail101() throws Exception {
		FragmentActivity main = launchMain();
		((CustomListView) main.findViewById(R.id.homelist)).getListView().performItemClick(null, 2, 2);
		roomsShown(main);
		return main;
	}

	/** Both answers in: the room prices and the detail (its loading dialog gone). */
	static void roomsShown(FragmentActivity main) throws Exception {
		// The three checks together mean both answers are in: the detail is on top, the loading
		// dialog is closed, and the room list has been made visible. Checking only the fragment
		// would let assertions run before the prices fill the list.
		waitUntil(() -> top(main) instanceof FragmentHotelDetail && !dialog().isShowing()
				&& view(main, R.id.hotel_detail_list).getVisibility() == View.VISIBLE);
	}

	static String comment(FragmentActivity main, int i) {
		// The comment list's adapter is a HeaderViewListAdapter, so the CommentBean items are
		// reached through getWrappedAdapter, and i counts comments only, not header or footer
		// rows.
		ListView list = ((CustomListView) view(main, R.id.comment_list)).getListView();
		CommentBean c = (CommentBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
		// Joins the fields with single spaces, e.g. "name date 5.0 text", matching the strings the
		// comment test asserts.
		return c.userName + " " + c.commentDate + " " + c.score + " " + c.content;
	}

	static Callable<Boolean> comments(FragmentActivity main, int count) {
		// Counts the wrapped adapter, so the footer row is left out: 10 after the first page, 15
		// after the footer tap.
		return () -> top(main) instanceof FragmentComment && ((HeaderViewListAdapter) ((CustomListView) view(main,
				R.id.comment_list)).getListView().getAdapter()).getWrappedAdapter().getCount() == count;
	}

	/** Row i of the room-price list as the adapter draws it: name, price, payment, rooms left. */
	static String row(FragmentActivity main, int i) {
		View row = rowView(main, i);
		return ((TextView) row.findViewById(R.id.item_detail_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.item_detail_price)).getText() + " "
				+ ((TextView) row.findViewById(R.id.item_detail_room)).getText() + " "
				+ ((TextView) row.findViewById(R.id.item_detail_count)).getText();
	}

	static View rowView(FragmentActivity main, int i) {
		ListView rooms = (ListView) view(main, R.id.hotel_detail_list);
		// getView with a null convertView inflates a fresh row from the adapter, so a row can be
		// read or its button clicked without the list being laid out.
		return rooms.getAdapter().getView(i, null, rooms);
	}

	static String picture(FragmentActivity main, int i) {
		// Gallery items are PictrueBean objects, and only their image URL is returned.
		return ((PictrueBean) ((Gallery) view(main, R.id.hotel_detail_gallery)).getAdapter().getItem(i)).image;
	}

	@Test
	public void hotelDetailShowsThePlaceItsRoomsAndBooksTheTappedRoom() throws Exception {
		FragmentActivity main = detail101();
		assertEquals("如家快捷酒店(人民广场店)", text(main, R.id.hotel_detail_name));
		assertEquals(4.2f, ((RatingBar) view(main, R.id.hotel_detail_grade)).getRating(), 0.05f);
		assertEquals("15", text(main, R.id.hotel_detail_comment));
		assertEquals("上海市黄浦区西藏中路268号", text(main, R.id.hotel_detail_address));
		assertEquals("08:00 - 23:00", text(main, R.id.hotel_detail_time));
		assertEquals("021-63032017", text(main, R.id.hotel_detail_phone));
		// One child view per amenity is expected in this layout, four for this hotel.
		assertEquals(4, ((LinearLayout) view(main, R.id.hotel_detail_amenity)).getChildCount());
		// When a place has room plans, the single price block and the bottom submit button stay
		// hidden; the cafe test covers the opposite case.
		assertEquals(View.GONE, view(main, R.id.hotel_detail_price_layout).getVisibility());
		assertEquals(View.GONE, view(main, R.id.hotel_detail_submit_btn).getVisibility());

		assertEquals(3, ((ListView) view(main, R.id.hotel_detail_list)).getAdapter().getCount());
		assertEquals("大床房4小时钟点房 ¥88 前台支付 剩余5间", row(main, 0));
		assertEquals("大床房6小时钟点房 ¥128 在线支付 剩余2间", row(main, 1));
		assertEquals("双床房4小时钟点房 ¥108 在线支付 剩余3间", row(main, 2));

		assertEquals(3, ((Gallery) view(main, R.id.hotel_detail_gallery)).getAdapter().getCount());
		assertEquals("http://img.cdn.example/560img/101/2.jpg", picture(main, 1));

		view(main, R.id.hotel_detail_call_layout).performClick();
		// Robolectric records started activities instead of launching them, and
		// getNextStartedActivity returns the recorded dial intent.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-63032017", dial.getDataString());

		// Clicks the book button on the third row, so the submit screen must show that plan's room
		// type and its 108 price.
		rowView(main, 2).findViewById(R.id.item_detail_btn).performClick();
		// Lets the fragment transaction run before top() is read.
		idle(200);
		assertTrue(top(main) instanceof FragmentSubmit);
		// For a hotel, the submit screen's name is the hotel name with the room type appended.
		assertEquals("如家快捷酒店(人民广场店)双床房", text(main, R.id.item_detail_name));
		assertEquals("¥108", text(main, R.id.submit_amount_value));
	}

	@Test
	public void restroomDetailListsItsOneRoomsPlans() throws Exception {
		FragmentActivity main = launchMain();
		((GridView) main.findViewById(R.id.home_gridview)).performItemClick(null, 0, 0);
		idle(200);
		// The list must hold its 3 rows before position 1 can be tapped.
		waitUntil(listed(main, R.id.hotel_list, 3));
		((CustomListView) view(main, R.id.hotel_list)).getListView().performItemClick(null, 1, 1);
		roomsShown(main);
		assertEquals("人民广场商务休息室", text(main, R.id.hotel_detail_name));
		assertEquals("06:00 - 23:30", text(main, R.id.hotel_detail_time));
		assertEquals(2, ((ListView) view(main, R.id.hotel_detail_list)).getAdapter().getCount());
		assertEquals("2小时休息 ¥48 前台支付 剩余8间", row(main, 0));
		assertEquals("4小时休息 ¥78 在线支付 剩余4间", row(main, 1));
		assertEquals("http://img.cdn.example/restroom/201/1.jpg", picture(main, 0));

		// 休息室的介绍取自 introduce
		view(main, R.id.hotel_detail_amenity_layout).performClick();
		idle(200);
		// The actual text is passed as the assertion message, so a failure prints what was shown.
		assertTrue(text(main, R.id.amenity_desc), text(main, R.id.amenity_desc).startsWith("人民广场商务休息室提供按小时计费的休息位"));
		((BaseFragment) top(main)).finish();
		idle(200);

		rowView(main, 1).findViewById(R.id.item_detail_btn).performClick();
		idle(200);
		// Unlike the hotel case, no room type is appended here, only the place's name.
		assertEquals("人民广场商务休息室", text(main, R.id.item_detail_name));
		assertEquals("¥78", text(main, R.id.submit_amount_value));
	}

	@Test
	public void cafeDetailShowsItsOwnPriceAndNoRooms() throws Exception {
		FragmentActivity main = launchMain();
		// 场景 3 的列表混有各类商家，最近的是咖啡厅
		HotelListTest.scene(main, 3, "休闲放松");
		waitUntil(listed(main, R.id.hotel_list, 9));
		((CustomListView) view(main, R.id.hotel_list)).getListView().performItemClick(null, 1, 1);
		// Waits on the gallery count instead of calling roomsShown, because a cafe's room list
		// stays GONE and roomsShown's visibility check would never hold.
		waitUntil(() -> top(main) instanceof FragmentHotelDetail
				&& ((Gallery) view(main, R.id.hotel_detail_gallery)).getAdapter().getCount() == 2);
		assertEquals("漫时光咖啡(人民广场店)", text(main, R.id.hotel_detail_name));
		assertEquals(View.VISIBLE, view(main, R.id.hotel_detail_price_layout).getVisibility());
		// With no room plans, the place's own price is shown in the price block.
		assertEquals("32", text(main, R.id.hotel_detail_price));
		assertEquals(View.GONE, view(main, R.id.hotel_detail_list).getVisibility());
		// 没有房价计划，也就没有预订按钮
		assertEquals(View.GONE, view(main, R.id.hotel_detail_submit_btn).getVisibility());
	}

	@Test
	public void commentsComeTenAtATimeThroughTheFooter() throws Exception {
		FragmentActivity main = detail101();
		view(main, R.id.hotel_detail_comment_layout).performClick();
		waitUntil(comments(main, 10));
		assertEquals("酒店评论", text(main, R.id.head_text_title));
		assertEquals("王** 2026-11-28 5.0 房间干净，位置方便，离地铁站很近。", comment(main, 0));
		// Taps the footer row to fetch the next page; reaching 15 means the second page brought 5
		// more.
		HotelListTest.more(main, R.id.comment_list);
		waitUntil(comments(main, 15));
		// Index 10 is the first comment of the second page.
		assertEquals("徐** 2026-11-18 3.5 空调给力，热水充足。", comment(main, 10));
		assertEquals("高** 2026-11-14 5.0 干净整洁，设施齐全。", comment(main, 14));
	}

	@Test
	public void amenitiesShowTheDescriptionAndEachAmenity() throws Exception {
		FragmentActivity main = detail101();
		// Taps the amenity icon row itself; the restroom test reaches the same screen through
		// hotel_detail_amenity_layout.
		view(main, R.id.hotel_detail_amenity).performClick();
		idle(200);
		assertTrue(top(main) instanceof FragmentAmenity);
		assertTrue(text(main, R.id.amenity_desc).startsWith("如家快捷酒店(人民广场店)位于黄浦区西藏中路268号"));
		ListView list = (ListView) view(main, R.id.amenity_listview);
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's name uses the same id as the description header, so it is looked up
			// inside the row view to avoid matching the header.
			names += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.amenity_desc)).getText() + " ";
		}
		// The trailing space comes from the loop appending one after every name.
		assertEquals("无线网络 淋浴 电视 空调 ", names);
	}

	@Test
	public void aTappedPictureOpensThePagerThereWhichSwipesAndCloses() throws Exception {
		FragmentActivity main = detail101();
		((Gallery) view(main, R.id.hotel_detail_gallery)).performItemClick(null, 1, 1);
		idle(200);
		assertTrue(top(main) instanceof FragmentViewPage);
		// The pager index is 1-based, so gallery position 1 shows "2/3".
		assertEquals("2/3", text(main, R.id.viewpage_index));
		assertEquals("大堂", text(main, R.id.viewpage_title));
		((ViewPager) view(main, R.id.vPager)).setCurrentItem(2);
		assertEquals("3/3", text(main, R.id.viewpage_index));
		assertEquals("客房", text(main, R.id.viewpage_title));
		view(main, R.id.viewpage_close).performClick();
		idle(200);
		assertTrue(top(main) instanceof FragmentHotelDetail);
	}

	@Test
	public void pictureGridShowsThumbnailsAndOpensThePagerAtTheTappedOne() throws Exception {
		FragmentActivity main = launchMain();
		ArrayList<PictrueBean> images = new ArrayList<PictrueBean>();
		// The middle caption is the literal string "null", which the last assertion expects to be
		// shown as empty.
		for (String caption : new String[] { "外观", "null", "客房" }) {
			PictrueBean p = new PictrueBean();
			// URLs are numbered from images.size() + 1, giving 1, 2 and 3.
			p.image = "http://img.cdn.example/560img/102/" + (images.size() + 1) + ".jpg";
			p.caption = caption;
			images.add(p);
		}
		Bundle args = new Bundle();
		// The pictures go to the grid as a serializable ArrayList under the key "imagelist".
		args.putSerializable("imagelist", images);
		FragmentGirdView grid = new FragmentGirdView();
		grid.setArguments(args);
		open(main, grid);
		GridView view = (GridView) view(main, R.id.fragment_gridview);
		assertEquals("图片列表", text(main, R.id.head_text_title));
		assertEquals(3, view.getAdapter().getCount());
		// The grid adapter's items are URL strings, not PictrueBean objects.
		assertEquals("http://img.cdn.example/560img/102/3.jpg", view.getAdapter().getItem(2));
		view.performItemClick(null, 1, 1);
		idle(200);
		assertEquals("2/3", text(main, R.id.viewpage_index));
		assertEquals("", text(main, R.id.viewpage_title)); // "null" 说明显示为空
	}
}
