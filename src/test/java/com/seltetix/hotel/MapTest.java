/*
 * Tests the map screen in two modes. The list map shows one marker per listed hotel: tapping a
 * hotel marker moves the selected icon and the title, and the info panel opens that hotel's
 * detail. The single map, opened from a detail's address, has a "go there" button that draws a
 * walking route, or hands off to the Baidu Map app when installPackage has registered it with
 * Robolectric's package manager shadow. map() takes the BaiduMap from the MapView held as the
 * first child of map_layout.
 */
package com.seltetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.seltetix.hotel.fragment.FragmentHotelDetail;
import com.seltetix.hotel.view.CustomListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {

	private static BaiduMap map(FragmentActivity main) {
		return ((MapView) ((ViewGroup) view(main, R.id.map_layout)).getChildAt(0)).getMap();
	}

	@Test
	public void listMapMarksEachHotelAndTheTappedOneOpensItsDetail() throws Exception {
		FragmentActivity main = launchMain();
		((GridView) main.findViewById(R.id.home_gridview)).performItemClick(null, 2, 2); // 主题酒店
		idle(200);
		waitUntil(HomeTest.listed(main, R.id.hotel_list, 2));
		view(main, R.id.head_btn_right).performClick();
		idle(200);
		// The right-hand header text is hidden on the list map.
		assertEquals(View.GONE, view(main, R.id.head_text_right).getVisibility());
		assertEquals("1.星空主题酒店(淮海中路店)", text(main, R.id.map_title));
		assertEquals("¥138", text(main, R.id.map_price));
		Marker first = (Marker) map(main).getOverlays().get(0);
		Marker second = (Marker) map(main).getOverlays().get(1);
		assertEquals(2, map(main).getOverlays().size());
		// The selected marker's icon is a different descriptor object from a plain marker's, so
		// identity shows which marker is selected.
		BitmapDescriptor selected = first.getIcon(), plain = second.getIcon();
		assertNotSame(selected, plain);

		map(main).clickMarker(second);
		assertEquals("2.浪漫情侣酒店(新天地店)", text(main, R.id.map_title));
		// After the tap, the two markers' descriptor objects have swapped.
		assertSame(selected, second.getIcon());
		assertSame(plain, first.getIcon());
		// 不是酒店的 Marker（如路线的起终点）不改选中
		map(main).clickMarker((Marker) map(main).addOverlay(new MarkerOptions().position(new LatLng(31.23, 121.47))));
		assertEquals("2.浪漫情侣酒店(新天地店)", text(main, R.id.map_title));

		// The info panel opens the detail of whichever hotel is currently selected.
		view(main, R.id.map_info).performClick();
		idle(200);
		assertTrue(top(main) instanceof FragmentHotelDetail);
		assertEquals("浪漫情侣酒店(新天地店)", text(main, R.id.hotel_detail_name));
	}

	/** The home list's first hotel, its detail open. */
	private FragmentActivity firstHotelsDetail() throws Exception {
		FragmentActivity main = launchMain();
		((CustomListView) main.findViewById(R.id.homelist)).getListView().performItemClick(null, 2, 2);
		// Only idles; the detail's room prices may still be loading, which these tests do not
		// need.
		idle(200);
		return main;
	}

	private void installBaiduMap() {
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		baidu.applicationInfo = new ApplicationInfo();
		baidu.applicationInfo.packageName = baidu.packageName;
		shadowOf(app.getPackageManager()).installPackage(baidu);
	}

	@Test
	public void goingThereBeforeTheFirstFixWaitsForIt() throws Exception {
		FragmentActivity main = firstHotelsDetail();
		installBaiduMap();
		// 地图页刚打开，定位结果还在队列里
		view(main, R.id.hotel_detail_address_layout).performClick();
		// Commits the map fragment without running queued callbacks, so the location answer has
		// not arrived when "go there" is tapped: a toast appears and no activity starts.
		main.getSupportFragmentManager().executePendingTransactions();
		view(main, R.id.head_text_right).performClick();
		assertEquals("正在获取当前位置...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Delivers the queued location, so the second tap launches the app.
		idle(200);
		view(main, R.id.head_text_right).performClick();
		assertEquals("com.baidu.BaiduMap", shadowOf(main).getNextStartedActivity().getPackage());
	}

	@Test
	public void singleMapWalksThereOrHandsOffToBaiduMapAndItsPanelCloses() throws Exception {
		FragmentActivity main = firstHotelsDetail();
		view(main, R.id.hotel_detail_address_layout).performClick();
		idle(200);
		assertEquals("如家快捷酒店(人民广场店)", text(main, R.id.map_title));
		assertEquals("地址:上海市黄浦区西藏中路268号", text(main, R.id.map_address));
		// The single map holds just the hotel's marker.
		assertEquals(1, map(main).getOverlays().size());

		// 没有地图应用：画步行路线
		view(main, R.id.head_text_right).performClick();
		idle(100);
		// The route is the second overlay; it starts at the device location (latitude 31.2304) and
		// ends at the hotel (31.2338).
		List<LatLng> route = ((Polyline) map(main).getOverlays().get(1)).getPoints();
		assertEquals(31.2304, route.get(0).latitude, 1e-9);
		assertEquals(31.2338, route.get(route.size() - 1).latitude, 1e-9);

		installBaiduMap();
		view(main, R.id.head_text_right).performClick();
		Intent nav = shadowOf(main).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", nav.getPackage());
		// The navigation URI carries the device location as origin and the hotel as destination,
		// the same points as the route's ends; the full URI is the failure message.
		assertTrue(nav.getDataString(), nav.getDataString().contains("origin=latlng:31.2304,121.4737"));
		assertTrue(nav.getDataString().contains("destination=latlng:31.2338,121.4752"));

		view(main, R.id.map_info).performClick();
		idle(200);
		assertTrue(top(main) instanceof FragmentHotelDetail);
	}
}
