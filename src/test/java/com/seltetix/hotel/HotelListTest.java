/*
 * Tests the hotel list: footer paging, the map of every listed place, a scene list built from
 * arguments, an empty result for a far-away location, and location failure with its retry link and
 * tappable location row. The device location is driven through Robolectric's LocationManager
 * shadow: noFix clears the last GPS location and setFix sets one. scene and more are also used by
 * HotelDetailTest.
 */
package com.seltetix.hotel;

import static com.seltetix.hotel.HomeTest.listed;
import static com.seltetix.hotel.HomeTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.seltetix.hotel.fragment.FragmentHotelList;
import com.seltetix.hotel.fragment.FragmentMap;
import com.seltetix.hotel.view.CustomListView;

import java.util.Arrays;

import org.junit.Test;

public class HotelListTest extends AppTest {

	/** Taps a home grid entry (4 特价酒店: 11 hotels with a price, cheapest first). */
	private static void grid(FragmentActivity main, int entry) throws Exception {
		((GridView) main.findViewById(R.id.home_gridview)).performItemClick(null, entry, entry);
		// Gives the opened list fragment time to start before the test waits on its rows.
		idle(200);
	}

	/** Taps the list footer "更多". */
	/** A scene's list (mode 0); no screen opens one, so it is opened the program's own way. */
	static void scene(FragmentActivity main, int sceneId, String title) throws Exception {
		Bundle args = new Bundle();
		args.putInt(FragmentHotelList.KEY_LIST_TYPE, 0);
		args.putInt(FragmentHotelList.KEY_SCENE_ID, sceneId);
		args.putString(FragmentHotelList.KEY_TITLE, title);
		FragmentHotelList list = new FragmentHotelList();
		list.setArguments(args);
		open(main, list);
	}

	static void more(FragmentActivity activity, int listId) throws Exception {
		ListView list = ((CustomListView) view(activity, listId)).getListView();
		// The footer is the adapter's last row (count - 1), so it is built with getView and
		// clicked like any other view.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	private void noFix() {
		// With no last known GPS location, the next location lookup fails.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
	}

	@Test
	public void listShowsThePlacePagesByTheFooterAndMapsAllHotels() throws Exception {
		FragmentActivity main = launchMain();
		grid(main, 4);
		// The first page holds 10 of the 11 priced hotels.
		waitUntil(listed(main, R.id.hotel_list, 10));
		assertEquals("当前位置：上海市黄浦区人民大道", text(main, R.id.location_text));
		assertEquals("老西门便捷酒店", names(main, R.id.hotel_list).get(0));

		more(main, R.id.hotel_list);
		waitUntil(listed(main, R.id.hotel_list, 11));
		assertEquals("外滩江景大酒店", names(main, R.id.hotel_list).get(10));

		view(main, R.id.head_btn_right).performClick();
		idle(200);
		assertTrue(top(main) instanceof FragmentMap);
		MapView map = (MapView) ((ViewGroup) view(main, R.id.map_layout)).getChildAt(0);
		// One overlay per listed hotel, from both pages, so 11.
		assertEquals(11, map.getMap().getOverlays().size());
		// The map title numbers hotels from 1 in list order.
		assertEquals("1.老西门便捷酒店", text(main, R.id.map_title));
	}

	@Test
	public void sceneListShowsThatScenesPlaces() throws Exception {
		FragmentActivity main = launchMain();
		scene(main, 1, "情侣约会");
		waitUntil(listed(main, R.id.hotel_list, 3));
		assertEquals("情侣约会", text(main, R.id.head_text_title));
		assertEquals(Arrays.asList("星空主题酒店(淮海中路店)", "浪漫情侣酒店(新天地店)", "7天优品酒店(成都北路店)"),
				names(main, R.id.hotel_list));
	}

	@Test
	public void noPlaceNearbyShowsTheEmptyTextWithTheCityAndNoMap() throws Exception {
		// A location in another city, so nothing is nearby and the empty text names that city.
		setFix(39.9042, 116.4074);
		FragmentActivity main = launchMain();
		grid(main, 4);
		waitUntil(() -> view(main, R.id.list_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view(main, R.id.hotel_list).getVisibility());
		assertEquals("抱歉，北京市附近暂时没有找到相关结果", text(main, R.id.data_empty_text));
		// 没有结果时地图按钮无反应
		view(main, R.id.head_btn_right).performClick();
		idle(200);
		// The map button does nothing here, so the list stays on top.
		assertTrue(top(main) instanceof FragmentHotelList);
	}

	@Test
	public void locationFailureShowsItsTextAndTheRetryLinkAndRowFetchAgain() throws Exception {
		FragmentActivity main = launchMain();
		// The location is cleared after launch, so only the list's own lookup fails.
		noFix();
		grid(main, 4);
		waitUntil(() -> view(main, R.id.location_failed).getVisibility() == View.VISIBLE);
		assertEquals("定位失败...", text(main, R.id.location_text));

		// "重新定位" 链接
		TextView fail = (TextView) view(main, R.id.location_fail_text);
		Spanned spanned = (Spanned) fail.getText();
		// The first ClickableSpan in the text is the retry link, checked by the text it covers.
		ClickableSpan retry = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
		assertEquals("重新定位", spanned.subSequence(spanned.getSpanStart(retry), spanned.getSpanEnd(retry)).toString());
		// The location is set before the span's onClick, so the retry succeeds and the list loads
		// its 10 rows.
		setFix(31.2304, 121.4737);
		retry.onClick(fail);
		waitUntil(listed(main, R.id.hotel_list, 10));
		assertEquals(View.GONE, view(main, R.id.location_failed).getVisibility());

		// 定位行：先失败，再成功
		noFix();
		// Tapping the location row looks the position up again: first it fails with noFix, then it
		// succeeds after setFix and the failure view is hidden.
		view(main, R.id.location_layout).performClick();
		waitUntil(() -> view(main, R.id.location_failed).getVisibility() == View.VISIBLE);
		setFix(31.2338, 121.4752);
		view(main, R.id.location_layout).performClick();
		waitUntil(() -> view(main, R.id.location_failed).getVisibility() == View.GONE);
		assertEquals("当前位置：上海市黄浦区人民大道", text(main, R.id.location_text));
	}
}
