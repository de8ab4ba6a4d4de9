/*
 * Shows the places passed in the "hotelList" argument as markers on an embedded Baidu map, with a
 * panel describing the selected one, and offers a way to get there. onCreateView builds the map,
 * fills the panel for index 0 and registers a listener on the application's location client.
 * requestDate then adds the markers, and the first one gets the selected icon. A marker tap
 * updates posion, the panel and the icons. The first location fix stores localLatlon, which the
 * header button uses to open an external map app or to run a walking route search whose result
 * onGetWalkingRouteResult draws. fromType 1 shows one place's address and the header button; any
 * other value shows numbered entries with distance and price.
 */
package com.seltetix.hotel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.seltetix.hotel.R;
import com.seltetix.hotel.activity.LocationApplication;
import com.seltetix.hotel.bean.AmenityBean;
import com.seltetix.hotel.bean.PlaceBean;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.util.MLog;
import com.seltetix.hotel.util.NumberUtil;
import com.seltetix.hotel.util.PhoneInfo;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class FragmentMap extends BaseFragment implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Icon for unselected markers; bdS below marks the selected one. Both are recycled in
	 * onDestroy, so nothing may use them after that.
	 */
	BitmapDescriptor bdN = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding_n);
	BitmapDescriptor bdS = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding_s);
	private InfoWindow mInfoWindow;
	/**
	 * Set only on the first location fix. Until then it is null, and onClickView starts neither
	 * the Baidu Map app nor a walking route from it.
	 */
	private LatLng localLatlon;

	/**
	 * Filled by initOverlay in the same order as hotelList, so an index found here selects the
	 * matching PlaceBean.
	 */
	private ArrayList<Marker> mMarkerList = new ArrayList<Marker>();

	private ArrayList<PlaceBean> hotelList;

	private LocationApplication application;

	private double hotelLat;
	private double hotelLon;
	private String hotelName;
	/**
	 * Read from the "from" argument. 1 puts the panel in name-and-address mode and shows the
	 * header button; any other value puts it in numbered-list mode.
	 */
	private int fromType;
	private String hotelAddress;

	private RatingBar textGrade;
	private TextView textName;
	private TextView textAddress;
	private TextView textPrice;
	private TextView textUp;
	private View arrow;
	private LinearLayout amenityLayout;
	private LocationClient locClient;
	private MyLocationListener locationListener = new MyLocationListener();

	private LocationClient mLocClient;
	private View hotelInfo;
	/**
	 * Index into hotelList and mMarkerList of the selected place. It stays 0 until a marker is
	 * tapped, which matches the panel filled for index 0 in onCreateView.
	 */
	private int posion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The MapView is created in code and added at index 0 of map_layout, so it is drawn
		// beneath the panel and the other children of that layout.
		View view = inflater.inflate(R.layout.fragment_map, null, false);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.map_layout);
		mMapView = new MapView(getActivity(), new BaiduMapOptions());
		layout.addView(mMapView, 0);
		mBaiduMap = mMapView.getMap();

		// The zoom is set once here; the first location fix only recentres the map with newLatLng,
		// so this zoom level is kept.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		application = (LocationApplication) getActivity().getApplication();

		textName = (TextView) view.findViewById(R.id.map_title);
		textAddress = (TextView) view.findViewById(R.id.map_address);
		textPrice = (TextView) view.findViewById(R.id.map_price);
		textGrade = (RatingBar) view.findViewById(R.id.map_hotel_grade);
		textUp = (TextView) view.findViewById(R.id.map_price_up);
		amenityLayout = (LinearLayout) view
				.findViewById(R.id.map_amenity_layout);
		arrow = view.findViewById(R.id.map_arrow);
		hotelInfo = view.findViewById(R.id.map_info);

		// hotelList must hold at least one entry, because selectHotelInfo(0) below reads its first
		// element and an empty list would throw.
		hotelList = (ArrayList<PlaceBean>) getArguments().getSerializable(
				"hotelList");
		fromType = getArguments().getInt("from");

		// The hotel fields are filled before the location listener is registered, so the first fix
		// can measure the distance to the selected place.
		selectHotelInfo(0);

		initLocation();

		initSearch();
		return view;
	}

	/**
	 * Copies the chosen place's position, name and address into the fields that navigation and the
	 * first-fix code read, then refreshes the panel for the current mode.
	 */
	private void selectHotelInfo(int index) {
		PlaceBean hotelBean = hotelList.get(index);
		hotelLat = hotelBean.latitude;
		hotelLon = hotelBean.longitude;
		hotelName = hotelBean.name;
		hotelAddress = hotelBean.address;
		if (fromType == 1) {
			textName.setText(hotelName);
			textAddress.setText("地址:" + hotelAddress);
			arrow.setVisibility(View.GONE);
			textUp.setVisibility(View.GONE);
			textPrice.setVisibility(View.GONE);
		} else {
			// The integer addition runs before string concatenation, so index 2 gives "3."
			// followed by the name.
			textName.setText(index + 1 + "." + hotelName);
			textAddress.setText(NumberUtil.parserMete(hotelBean.distance));
			// A lowprice of 0 counts as no price: the price text is cleared and the textUp label
			// is hidden.
			if (hotelBean.lowprice != 0) {
				textPrice.setText("¥" + hotelBean.lowprice);
				textUp.setVisibility(View.VISIBLE);
			} else {
				textPrice.setText("");
				textUp.setVisibility(View.GONE);
			}
		}

		textGrade.setRating((float) hotelBean.commentrate);

		inflateAmenity(hotelBean);
	}

	/**
	 * Clears the row first so repeated selections don't stack icons. Entries with res 0 get no
	 * image, so a list made only of such entries leaves the row visible but empty.
	 */
	private void inflateAmenity(PlaceBean hotelBean) {
		amenityLayout.removeAllViews();
		if (hotelBean.roomAmenitys.size() == 0) {
			amenityLayout.setVisibility(View.GONE);
		} else {
			amenityLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < hotelBean.roomAmenitys.size(); i++) {
				AmenityBean bean = hotelBean.roomAmenitys.get(i);
				if (bean.res != 0) {
					ImageView image = new ImageView(getActivity());
					image.setImageResource(bean.res);
					amenityLayout.addView(image);
				}
			}
		}

	}

	/**
	 * mSearch must exist before onClickView can start a walking search; onDestroy destroys it.
	 */
	private void initSearch() {
		mBaiduMap.setOnMapClickListener(this);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * Releases the map, the route search and both icons, and detaches this fragment's listener
	 * from the location client, which belongs to the application.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		mSearch.destroy();
		bdN.recycle();
		bdS.recycle();
		locClient.unRegisterLocationListener(locationListener);
	}

	/**
	 * Adds one marker per place in list order, so the indices of mMarkerList match those of
	 * hotelList. Only index 0 starts with bdS, matching the panel set up for index 0.
	 */
	public void initOverlay() {
		// add marker overlay
		int i = 0;
		for (PlaceBean bean : hotelList) {
			LatLng llA = new LatLng(bean.latitude, bean.longitude);
			MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdN)
					.zIndex(17).draggable(true);
			if (i == 0) {
				ooA.icon(bdS);
			}
			Marker marker = (Marker) mBaiduMap.addOverlay(ooA);

			mMarkerList.add(marker);
			i++;

		}
		application.getLocation();
		new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}
		};
	}

	@Override
	protected void setClick(View view) {

		rightText.setOnClickListener(this);
		rightText.setText("去这里");
		// Turns on the my-location layer, so the data MyLocationListener passes to
		// setMyLocationData is drawn on the map.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMarkerClickListener(this);
		hotelInfo.setOnClickListener(this);
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Markers that are not hotels (a route's own) leave the selection as it is.
		int index = mMarkerList.indexOf(marker);
		if (index < 0) {
			return false;
		}
		posion = index;
		selectHotelInfo(posion);
		// Every marker is reset before the tapped one gets bdS, so exactly one marker shows as
		// selected after each tap.
		for (Marker m : mMarkerList) {
			m.setIcon(bdN);
		}
		marker.setIcon(bdS);
		return false;
	}

	private TextView getInfoTextView() {
		TextView textView = new TextView(getActivity());
		textView.setText(hotelName);
		textView.setBackgroundColor(0xAA000000);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(20, 40, 20, 40);
		return textView;
	}

	/**
	 * Reuses the client that the application holds instead of creating a new one; onDestroy
	 * unregisters the listener again.
	 */
	private void initLocation() {
		locClient = application.getLocationClient();
		locClient.registerLocationListener(locationListener);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * This flag lives in each listener instance, so only the first fix after the fragment is
		 * created recentres the map and sets localLatlon. Later fixes only move the location
		 * marker.
		 */
		private boolean isFirstLoc = true;// 是否首次定位

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			// Accuracy comes from the fix's radius, but the direction is a fixed 100 and is not
			// read from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				localLatlon = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(localLatlon);
				mBaiduMap.animateMapStatus(u);
				// Distance from the first fix to the place selected at that moment; the value is
				// only logged.
				LatLng p2 = new LatLng(hotelLat, hotelLon);
				double dis = DistanceUtil.getDistance(localLatlon, p2);

				MLog.e("distance =" + dis);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private RoutePlanSearch mSearch = null; // 搜索模块

	@Override
	protected String fragmentTitle() {
		rightText.setText("导航");
		// The header navigation button appears only in single-place mode (fromType 1).
		if (fromType == 1) {
			rightText.setVisibility(View.VISIBLE);
		} else {
			rightText.setVisibility(View.GONE);
		}
		return "地图";
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error shows the not-found toast. After that, an ambiguous address
		// returns without drawing, and only NO_ERROR draws the first route line and zooms to fit
		// it.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteLine route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
			overlay.setData(route);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult walkingRouteResult) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Receives the walking search started in onClickView and handles errors the same way as
		// the driving callback, drawing only the first route line.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}
	}

	@Override
	public void onMapClick(LatLng point) {
		mBaiduMap.hideInfoWindow();

	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	/**
	 * Builds an intent URI that carries origin and destination as "latlng:lat,lon|name:…" plus the
	 * travel mode, parses it into an Intent aimed at that package, and starts it. A URI that fails
	 * to parse is only printed.
	 */
	public void openBaiduMapApp(String originName, double lat1, double lon1,
			String destName, double lat2, double lon2, String model) {
		try {
			String uri = "intent://map/direction?origin=";
			uri += "latlng:" + lat1 + "," + lon1; // 起点
			uri += "|name:" + originName; // 起点名称，也可以忽略
			uri += "&destination=latlng:"; // 终点
			uri += lat2 + "," + lon2;
			uri += "|name:" + destName; // 终点名称
			uri += "&mode=" + model; // 导航路线方式
			uri += "&src=yourCompanyName|yourAppName"; // 应用名称
			uri += "#Intent;";
			uri += "scheme=bdapp;package=com.baidu.BaiduMap;end";
			Intent intent = Intent.parseUri(uri, 0);
			startActivity(intent); // 启动调用
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts the coordinates with bd_decrypt before building the navi URI. Unlike
	 * openBaiduMapApp, it passes only the destination, so it needs no location fix.
	 */
	public void openAmap(double lat, double lon) {
		double[] latlon = bd_decrypt(lat, lon);
		MLog.e("lat=" + latlon[0]);
		MLog.e("lon=" + latlon[1]);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("androidamap://navi?sourceApplication=" + "歇会儿"
						+ "&lat=" + latlon[0] + "&lon=" + latlon[1] + "&dev=0"));
		intent.setPackage("com.autonavi.minimap");
		startActivity(intent);
	}

	@Override
	protected void onClickView(View v) {
		switch (v.getId()) {
		// Order of preference: the Baidu Map app, then the other map app, then an in-map walking
		// route search shown through onGetWalkingRouteResult. Both need a location fix first.
		case R.id.head_text_right:
			MobclickAgent.onEvent(getActivity(), "30001");
			// This branch also needs a fix, because it passes the current position as the origin.
			// Without a fix, control falls through to the other package check, which needs no
			// origin.
			if (PhoneInfo.checkPackage(getActivity(), "com.baidu.BaiduMap") && localLatlon != null) {
				MobclickAgent.onEvent(getActivity(), "30003");
				openBaiduMapApp("我的位置", localLatlon.latitude,
						localLatlon.longitude, hotelName, hotelLat, hotelLon,
						"driving");
			} else {
				if (PhoneInfo.checkPackage(getActivity(),
						"com.autonavi.minimap")) {
					MobclickAgent.onEvent(getActivity(), "30002");
					openAmap(hotelLat, hotelLon);
				} else if (localLatlon == null) {
					Toast.makeText(getActivity(), "正在获取当前位置...", Toast.LENGTH_SHORT).show();
				} else {
					PlanNode stNode = PlanNode.withLocation(localLatlon);
					PlanNode enNode = PlanNode.withLocation(new LatLng(
							hotelLat, hotelLon));

					mSearch.walkingSearch(new WalkingRoutePlanOption()
							.from(stNode).to(enNode));
				}
			}
			break;
		// Both modes close this page; list mode then opens the detail page for the entry at
		// posion.
		case R.id.map_info:
			if (fromType == 1) {
				finish();
			} else {
				finish();
				FragmentHotelDetail fragment = new FragmentHotelDetail();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", hotelList.get(posion));
				fragment.setArguments(bundle);
				startFragment(fragment);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void requestDate() {
		initOverlay();
	}

	@Override
	protected void inflateContent() {

	}

	/**
	 * Returns {lat, lon}. It subtracts fixed offsets from the input, converts to polar form,
	 * adjusts the radius and angle by small sine and cosine terms, then converts back. Example:
	 * lat 0.006 and lon 0.0065 give x = y = 0, so z = 0 and both results are zero.
	 */
	public double[] bd_decrypt(double bd_lat, double bd_lon) {
		double[] latlon = new double[2];
		double xPi = Math.PI * 3000.0 / 180.0;
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(xPi * y);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(xPi * x);
		latlon[0] = z * Math.sin(theta);
		latlon[1] = z * Math.cos(theta);
		return latlon;
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {

	}

}
