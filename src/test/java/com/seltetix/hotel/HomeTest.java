/*
 * Robolectric tests of the home screen and the lists it opens, run against the data BackendServer
 * returns, with the fix from AppTest. They cover the city name, the paged nearby list and its
 * pull-down refresh, the empty view for a fix with no places, the location failure view and its
 * retry link, opening a hotel detail, and each grid entry opening its own list. names reads hotel
 * names from the adapter, and listed turns an expected count into a polling condition.
 */
package com.seltetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.hotel.activity.MainActivity;
import com.seltetix.hotel.bean.PlaceBean;
import com.seltetix.hotel.fragment.FragmentHotelDetail;
import com.seltetix.hotel.fragment.FragmentHotelList;
import com.seltetix.hotel.view.CustomListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

	/** The hotels a list screen shows, in order. */
	static List<String> names(FragmentActivity activity, int listId) {
		// The ListView's adapter wraps another adapter around its header and footer rows, so items
		// are read from the inner adapter.
		ListView list = ((CustomListView) view(activity, listId)).getListView();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		List<String> names = new ArrayList<String>();
		// Header and footer rows are left out, because only the wrapped adapter is counted.
		for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
			names.add(((PlaceBean) adapter.getWrappedAdapter().getItem(i)).name);
		}
		return names;
	}

	/**
	 * Used with waitUntil, which polls until the count matches exactly.
	 */
	static Callable<Boolean> listed(final FragmentActivity activity, final int listId, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return names(activity, listId).size() == count;
			}
		};
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and x is fixed at 100; dispatchTouchEvent passes
		// the event through any touch listener on the list.
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void fixNamesTheCityAndLoadsNearbyRoomsPageByPage() throws Exception {
		FragmentActivity main = launchMain();
		assertEquals("上海市", text(main, R.id.head_place));
		// The first page holds 10 hotels.
		assertEquals(10, names(main, R.id.homelist).size());
		assertEquals("如家快捷酒店(人民广场店)", names(main, R.id.homelist).get(0));

		// 滚到底加载下一页
		ListView list = ((CustomListView) view(main, R.id.homelist)).getListView();
		// Selecting the second-to-last position scrolls near the end, which must load the second
		// page and bring the list to 12.
		list.setSelection(list.getCount() - 2);
		waitUntil(listed(main, R.id.homelist, 12));

		// 回到顶部，下拉松开刷新，回到第一页
		list.setSelection(0);
		idle(100);
		// The drag runs from y 10 to 600 in 60 px steps. The up at 600 must lead to a refresh that
		// leaves only the 10 rows of page one.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		for (int y = 60; y <= 600; y += 60) {
			touch(list, MotionEvent.ACTION_MOVE, y);
		}
		touch(list, MotionEvent.ACTION_UP, 600);
		waitUntil(listed(main, R.id.homelist, 10));
	}

	@Test
	public void noPlaceNearbyShowsTheEmptyTextWithTheCity() throws Exception {
		// A fix with no places nearby; the empty text must name 北京市.
		setFix(39.9042, 116.4074);
		FragmentActivity main = launchMain();
		assertEquals(View.VISIBLE, view(main, R.id.list_empty).getVisibility());
		assertEquals(View.GONE, view(main, R.id.homelist).getVisibility());
		assertTrue(text(main, R.id.data_empty_text), text(main, R.id.data_empty_text).contains("北京市附近"));
	}

	@Test
	public void noFixShowsTheLocationFailureAndItsRetryLoadsTheList() throws Exception {
		// A null last-known location makes the location lookup fail.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A plain idle is used instead of launchMain, since neither the list nor the empty view
		// will show.
		idle(500);
		assertEquals(View.VISIBLE, view(main, R.id.location_failed).getVisibility());
		// dialog() returns the last dialog seen, and it must not be showing by now.
		assertFalse(dialog().isShowing());

		setFix(31.2304, 121.4737);
		// Clicking the span over characters 5 to 9 of the failure text runs the retry with the fix
		// now restored.
		TextView fail = (TextView) view(main, R.id.location_fail_text);
		((Spanned) fail.getText()).getSpans(5, 9, ClickableSpan.class)[0].onClick(fail);
		waitUntil(listed(main, R.id.homelist, 10));
		assertEquals(View.GONE, view(main, R.id.location_failed).getVisibility());
	}

	@Test
	public void tappingAHotelOpensItsDetail() throws Exception {
		FragmentActivity main = launchMain();
		ListView list = ((CustomListView) view(main, R.id.homelist)).getListView();
		// performItemClick calls the item-click listener directly with position 3; no touch is
		// involved.
		list.performItemClick(null, 3, 3);
		idle(200);
		assertTrue(top(main) instanceof FragmentHotelDetail);
		assertEquals("7天连锁酒店(大世界店)", text(main, R.id.hotel_detail_name));
	}

	@Test
	public void eachGridEntryOpensItsOwnList() throws Exception {
		FragmentActivity main = launchMain();
		// Each row holds the grid title, the first hotel in the list it opens, and that list's
		// count.
		String[][] expected = {
				{ "机场休息室", "人民广场商务休息室", "3" },
				{ "高档酒店", "外滩江景大酒店", "3" },
				{ "主题酒店", "星空主题酒店(淮海中路店)", "2" },
				{ "快捷酒店", "如家快捷酒店(人民广场店)", "6" },
				{ "特价酒店", "老西门便捷酒店", "10" } };
		for (int i = 0; i < expected.length; i++) {
			// Found through the activity; after finish the home screen is on top again.
			GridView grid = (GridView) main.findViewById(R.id.home_gridview);
			grid.performItemClick(null, i, i);
			idle(200);
			assertTrue(top(main) instanceof FragmentHotelList);
			assertEquals(expected[i][0], text(main, R.id.head_text_title));
			waitUntil(listed(main, R.id.hotel_list, Integer.parseInt(expected[i][2])));
			assertEquals(expected[i][1], names(main, R.id.hotel_list).get(0));
			((FragmentHotelList) top(main)).finish();
			// Lets the list screen close before the next grid entry is tapped.
			idle(200);
		}
	}
}
