/*
 * Shows hotels for one of four list kinds chosen by the fragment arguments: it first locates the
 * device, then loads results from the server page by page. requestDate waits 100 ms and calls
 * request, which shows a loading dialog and asks the application for a location. onReceiveLocation
 * stores the coordinates and, once per request, asks the list view to refresh. onRefresh and
 * onMore call requestHotelList, and its parser result arrives in onDataRequestSucceed, which
 * replaces or extends hotelList. The adapter, the map button and item clicks all share hotelList.
 * setClick registers the location listener and onDestroy unregisters it.
 */
package com.seltetix.hotel.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.seltetix.hotel.R;
import com.seltetix.hotel.activity.LocationApplication;
import com.seltetix.hotel.adapter.HotelListAdapter;
import com.seltetix.hotel.bean.PlaceBean;
import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.netdata.ExceptionInfo;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserBusiness;
import com.seltetix.hotel.parser.ParserPlace;
import com.seltetix.hotel.parser.ParserScene;
import com.seltetix.hotel.parser.ParserSearch;
import com.seltetix.hotel.util.DialogUtil;
import com.seltetix.hotel.util.Utils;
import com.seltetix.hotel.view.CustomListView;
import com.seltetix.hotel.view.PullDownView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentHotelList extends BaseFragment implements AdapterView.OnItemClickListener,PullDownView.OnPullDownListener,BDLocationListener{
	/**
	 * Argument keys read in onCreateView, except the search latitude and longitude, which
	 * onReceiveLocation reads only for search lists.
	 */
	public static String KEY_LIST_TYPE="list_type_key";
	public static String KEY_BUSINESS_TYPE="business_type_key";
	public static String KEY_SCENE_ID="scene_id_key";
	public static String KEY_SEARCH_KEYWORD="search_keyword_key";
	public static String KEY_SEARCH_LAT="search_keyword_lat";
	public static String KEY_SEARCH_LON="search_keyword_lon";
	public static String KEY_ISSTAR="isStar";
	public static String KEY_LOWPRICE="lowPrice";
	private CustomListView listView;
	private HotelListAdapter adapter;
	private TextView locationText;
	private LocationApplication application;
	private View locationFailLayout,listEmptyLayout;
	private int listType;
	/**
	 * hasAddr is cleared by each request and set by the first located callback. Later location
	 * updates in the same round change the text and coordinates without reloading the list.
	 */
	private boolean hasAddr,isStar,lowPrice;
	/**
	 * Centre of every hotel query; they keep their previous values until a fix with an address
	 * arrives.
	 */
	private double lat,lon; 
	private DialogUtil dialogUtil;
	private String title;
	/**
	 * Rows shown by the adapter. A fresh load replaces this list and a load-more appends to it. It
	 * is also handed to the map and detail screens.
	 */
	private ArrayList<PlaceBean> hotelList;
	private int businessType;
	private int sceneId;
	private String[] searchKeyword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_hotel_list, container,false);
		locationText=(TextView) view.findViewById(R.id.location_text);
		locationFailLayout=view.findViewById(R.id.location_failed);
		listEmptyLayout=view.findViewById(R.id.list_empty);
		listView=(CustomListView) view.findViewById(R.id.hotel_list);
		adapter=new HotelListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullDownListener(this);
		listView.enableAutoFetchMore(false, 1);
		dialogUtil=new DialogUtil(getActivity());
		title=getArguments().getString(KEY_TITLE);
		listType=getArguments().getInt(KEY_LIST_TYPE);
		sceneId=getArguments().getInt(KEY_SCENE_ID);
		searchKeyword=getArguments().getStringArray(KEY_SEARCH_KEYWORD);
		businessType=getArguments().getInt(KEY_BUSINESS_TYPE);
		isStar=getArguments().getBoolean(KEY_ISSTAR);
		lowPrice=getArguments().getBoolean(KEY_LOWPRICE);
		adapter.list_type=listType;
		// Styled once here, so the retry link is ready whenever the failure panel is shown.
		setLocationFailText();
		return view;
	}

	private void setListEmptyText(String city) {
		TextView text=(TextView) listEmptyLayout.findViewById(R.id.data_empty_text);
		String content = text.getText().toString();
		// The layout text is a format template. The city is substituted into it, and the first
		// occurrence of the city name is coloured.
		content=String.format(content, city);
		SpannableString ss=new SpannableString(content);
		int index=content.indexOf(city);
		ss.setSpan(new ForegroundColorSpan(0xFF0377E4), index, index+city.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(ss);
		text.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void setLocationFailText() {
		TextView text=(TextView) locationFailLayout.findViewById(R.id.location_fail_text);
		SpannableString ss=new SpannableString(text.getText());
		// Fixed character ranges into the resource text: one bold run, and one run that is
		// coloured and clickable to retry location. The ranges depend on the resource's wording.
		ss.setSpan(new StyleSpan(Typeface.BOLD), 18, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RefreshLocationTextSpan(), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xFF0377E4), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(ss);
		// Without LinkMovementMethod the RefreshLocationTextSpan would not receive taps.
		text.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void requestDate() {
		// A Handler posts a message so that request runs 100 ms later, on the thread that created
		// the handler, instead of inside the caller.
		new Handler(){
			public void handleMessage(Message msg) {
				request();
			};
		}.sendEmptyMessageDelayed(0, 100);
	}

	protected void request() {
		dialogUtil.showLoadingDialog("正在获取当前位置...");
		Utils.log("requestDate mContext="+this);
		application.getLocation();
		// Resetting the flag makes the next addressed fix trigger exactly one list refresh.
		hasAddr=false;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Utils.log(toString()+"onReceiveLocation mContext="+getActivity()+" lat="+lat+" lon="+lon);
		// Only a fix carrying an address counts as success. Otherwise the loading dialog is closed
		// and the retry panel is shown.
		if(location.hasAddr()){
			// search lists are centred on the searched place, not on the device
			if(listType==HotelConfig.LIST_TYPE_SEARCH){
				lat=getArguments().getDouble(KEY_SEARCH_LAT);
				lon=getArguments().getDouble(KEY_SEARCH_LON);
			}else{
				lat=location.getLatitude();
				lon=location.getLongitude();
			}
			locationText.setText("当前位置："+location.getAddrStr());
			// The listener can fire repeatedly; this guard limits the reload to the first
			// addressed fix after request.
			if(!hasAddr)
				listView.onRefresh();
			hasAddr=true;
			setListEmptyText(location.getCity());
			locationFailLayout.setVisibility(View.GONE);
		}else{
			locationText.setText("定位失败...");
			dialogUtil.dismissLoadingDialog();
			locationFailLayout.setVisibility(View.VISIBLE);
		}
	}

	private void requestHotelList(int index, int maxCount) {
		dialogUtil.showLoadingDialog("正在加载数据...");
		ParserPlace parser=null;
		switch (listType) {
		case HotelConfig.LIST_TYPE_BUINESS:
			// Every list kind uses radius 50000. index and maxCount come from onRefresh (0, 10) or
			// onMore (page number, 10). businessType indexes HotelConfig.BUSINESSTYPE.
			parser=new ParserBusiness(lat, lon, 50000, index, maxCount, HotelConfig.BUSINESSTYPE[businessType]);
			break;
		case HotelConfig.LIST_TYPE_SCENE:
			parser=new ParserScene(lat, lon, 50000, index, maxCount, sceneId);
			break;
		case HotelConfig.LIST_TYPE_SEARCH:
			parser=new ParserSearch(lat, lon, 50000, index, maxCount, searchKeyword);
			break;
		case HotelConfig.LIST_TYPE_OTHER:
			// The general list passes no scene or keyword and applies the isStar and lowPrice
			// filters from the arguments.
			parser=new ParserPlace(lat, lon, 50000, index, maxCount, -1, null,
					-1,HotelConfig.BUSINESSTYPE0,isStar,lowPrice);
			break;
		default:
			break;
		}
		mHttpUtils=new HttpRequestUtils(getActivity(), parser, this);
		// The fragment's own dialog already covers loading, so the utility is told not to show
		// another.
		mHttpUtils.isShowLoading=false;
		mHttpUtils.execute();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {
		if(mUpload instanceof ParserPlace){
			dialogUtil.dismissLoadingDialog();
			listView.setVisibility(View.VISIBLE);
			ParserPlace parser=(ParserPlace)mUpload;
			// The list view receives the count of items that arrived.
			listView.onSuccess(parser.hotelList.size());
			// Request type 1 is a fresh load: the list is replaced and scrolled to the top. Any
			// other type appends the new page.
			if(listView.getRequestType()==1){
				hotelList=parser.hotelList;
				inflateContent();
				listView.getListView().setSelection(0);
				// With no rows, the list is hidden and the empty panel is shown instead.
				if(adapter.getCount()==0){
					listView.setVisibility(View.GONE);
					listEmptyLayout.setVisibility(View.VISIBLE);
				}else
					listEmptyLayout.setVisibility(View.GONE);
			}else{
				hotelList.addAll(parser.hotelList);
				inflateContent();
			}
		}
	}

	@Override
	public void onDataRequestError(ExceptionInfo errorInfo) {
		dialogUtil.dismissLoadingDialog();
		super.onDataRequestError(errorInfo);
		// The list view is told the load failed after the base class has handled the error.
		listView.onFailed();
	}

	@Override
	protected void inflateContent() {
		// The adapter is given the hotelList reference itself, so notifyDataSetChanged sees
		// appended items.
		adapter.setList(hotelList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setClick(View view) {
		view.findViewById(R.id.location_layout).setOnClickListener(this);
		application=(LocationApplication) getActivity().getApplication();
		application.getLocationClient().registerLocationListener(this);
	}

	@Override
	protected String fragmentTitle() {
		// The right header button is made visible here; onClickView opens the map with it.
		rightBtn.setVisibility(View.VISIBLE);
		return title;
	}

	@Override
	protected void onClickView(View view) {
		switch (view.getId()) {
		case R.id.head_btn_right:
			// The map opens only when there are hotels, with "from" set to 2.
			if(hotelList!=null&&hotelList.size()>0){
				Bundle bundle=new Bundle();
				bundle.putSerializable("hotelList",hotelList);
				bundle.putInt("from", 2);
				FragmentMap fragment=new FragmentMap();
				fragment.setArguments(bundle);
				startFragment(fragment);
				MobclickAgent.onEvent(getActivity(), "20003");
			}
			break;
		case R.id.location_layout:
			MobclickAgent.onEvent(getActivity(), "10002");
			request();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isTopPage() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentHotelDetail fragment=new FragmentHotelDetail();
		Bundle bundle=new Bundle();
		// position runs one ahead of the hotelList index: the row at position 1 is hotelList
		// element 0.
		bundle.putSerializable("bean",hotelList.get(position-1));
		fragment.setArguments(bundle);
		startFragment(fragment);
	}

	@Override
	public void onRefresh() {
		requestHotelList(0, 10);
	}

	@Override
	public void onMore() {
		// The list view's page number is passed as the request index.
		requestHotelList(listView.getPageNo(), 10);
		MobclickAgent.onEvent(getActivity(), "10003");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops location callbacks from reaching a destroyed fragment.
		application.getLocationClient().unRegisterLocationListener(this);
	}
	
	/**
	 * Clickable part of the location failure text; it restarts location like the location bar and
	 * logs its own analytics event.
	 */
	class RefreshLocationTextSpan extends ClickableSpan{

		@Override
		public void onClick(View widget) {
			request();
			widget.clearFocus();
			MobclickAgent.onEvent(getActivity(), "10004");
		}
		
	}
}
