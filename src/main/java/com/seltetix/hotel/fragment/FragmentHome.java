/*
 * Shows the home screen: a grid of five hotel categories placed as a header above a
 * pull-to-refresh list of nearby hotels, filled only once a location fix arrives. request() shows
 * a loading dialog and asks the application for a location. The first fix that has an address
 * triggers listView.onRefresh(), which calls back into onRefresh() and requestHotelList(). The
 * network result comes back through onDataRequestSucceed and either replaces or extends hotelList.
 * hasAddr, lat and lon are shared between the location callback, the list requests and the
 * category clicks.
 */
package com.seltetix.hotel.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.seltetix.hotel.R;
import com.seltetix.hotel.activity.LocationApplication;
import com.seltetix.hotel.adapter.HotelListAdapter;
import com.seltetix.hotel.bean.PlaceBean;
import com.seltetix.hotel.bean.UserEntity;
import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.netdata.ExceptionInfo;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserPlace;
import com.seltetix.hotel.util.DialogUtil;
import com.seltetix.hotel.util.MLog;
import com.seltetix.hotel.util.Utils;
import com.seltetix.hotel.view.CustomListView;
import com.seltetix.hotel.view.PullDownView;
import com.seltetix.hotel.view.ScrollOverListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentHome extends BaseFragment implements
		AdapterView.OnItemClickListener, BDLocationListener,PullDownView.OnPullDownListener {

	private GridView gridView;
	private CustomListView listView;
	private HotelListAdapter adapter;
	/**
	 * Hotels currently shown, in list order; replaced on a refresh and appended to on a load-more.
	 */
	private ArrayList<PlaceBean> hotelList;

	private LayoutInflater inflater;
	private View grideViewlayout;
	private View locationFailLayout;
	private View listEmptyLayout;
	private TextView city;

	private float density;
	private DialogUtil dialogUtil;
	private LocationApplication application;
	/**
	 * Reset to false by each request(), so the first address-bearing fix after that call starts a
	 * list refresh and later fixes only close the dialog.
	 */
	private boolean hasAddr = false;
	/**
	 * Last located coordinates, used as the search centre for the hotel list and for two of the
	 * grid categories.
	 */
	private double lat;
	private double lon;

	/**
	 * Caches a grid cell's views in the cell's tag so recycled cells skip findViewById.
	 */
	class ViewHolder {
		ImageView img;
		TextView text;
	}

	/**
	 * 以下是首页gridView的icon的配置信息
	 */
	private int[] iconList = { R.drawable.ic_airport_lounge,
			R.drawable.ic_high_grade_hotel, R.drawable.ic_theme_hotel,
			R.drawable.ic_fasthotel, R.drawable.ic_special_hotel };
	/**
	 * Labels matched by index to iconList; both arrays must keep the same length and order, since
	 * getView and onItemClick index them with the same position.
	 */
	private String[] iconNames = { "机场休息室", "高档酒店", "主题酒店", "快捷酒店", "特价酒店" };

	BaseAdapter gridAdapter = new BaseAdapter() {
		private ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_home_grid, null,
						false);
				holder.img = (ImageView) convertView
						.findViewById(R.id.item_home_img);
				holder.text = (TextView) convertView
						.findViewById(R.id.item_home_text);
				convertView.setTag(holder);
			} else {
				// A recycled cell already carries its holder, set when it was first inflated.
				holder = (ViewHolder) convertView.getTag();
			}
			holder.img.setImageResource(iconList[position]);
			holder.text.setText(iconNames[position]);

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the drawable resource id, not a label.
			return iconList[position];
		}

		@Override
		public int getCount() {
			return iconList.length;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		density = Utils.getDensity(getActivity());
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_home, null);
		city = (TextView) view.findViewById(R.id.head_place);
		// Inflated separately so initListView can add it as a list header, and the grid scrolls
		// together with the hotels.
		grideViewlayout = inflater.inflate(R.layout.include_home_grid, null);
		initGridView(grideViewlayout);
		initListView(view);
		dialogUtil = new DialogUtil(getActivity());
		// Runs after initListView, because locationFailLayout is only assigned there.
		setLocationFailText();
		return view;
	}

	private void initGridView(View view) {
		gridView = (GridView) view.findViewById(R.id.home_gridview);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Fixed height of 240 dp converted to pixels; for example, density 1.5 gives 360 px.
		params.height = (int) (120 * density * 2);
		gridView.setLayoutParams(params);
	}

	private void initListView(View view) {
		locationFailLayout = view.findViewById(R.id.location_failed);
		listEmptyLayout=view.findViewById(R.id.list_empty);
		listView = (CustomListView) view.findViewById(R.id.homelist);
		adapter = new HotelListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullDownListener(this);
		// Load-more is enabled, so reaching the end of the list calls onMore().
		listView.enableAutoFetchMore(true, 1);
		listView.setVisibility(View.GONE);

		// This header shifts every hotel row down; onItemClick subtracts an offset to match.
		listView.getListView().addHeaderView(grideViewlayout);
	}

	
	/**
	 * Uses application, which only setClick assigns, so setClick must have run before this.
	 */
	protected void request() {
		Utils.log("requestDate mContext=" + this);
		dialogUtil.showLoadingDialog("正在获取当前位置...");
		application.getLocation();
		// Cleared after asking for a location, so the next fix with an address is treated as the
		// first one.
		hasAddr = false;
	}

	/**
	 * 百度地图
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location.hasAddr()) {
			city.setText(location.getCity());
			application.city = location.getCity();
			lat = location.getLatitude();
			lon = location.getLongitude();
			if (!hasAddr) {
				// Starts a refresh through the list, which calls onRefresh(); the loading dialog
				// stays up until the hotel data succeeds.
				listView.onRefresh();
				hasAddr = true;
				// Fills the empty-list message with the city now, before the result shows whether
				// it is needed.
				setListEmptyText(location.getCity());
				locationFailLayout.setVisibility(View.GONE);
			} else {
				dialogUtil.dismissLoadingDialog();
				locationFailLayout.setVisibility(View.GONE);
			}
		} else {
			// A fix without an address hides the dialog and shows the failure panel, whose link
			// calls request() again.
			dialogUtil.dismissLoadingDialog();
			locationFailLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setClick(View view) {
		view.findViewById(R.id.head_search).setOnClickListener(this);
		view.findViewById(R.id.head_user).setOnClickListener(this);

		application = ((LocationApplication) getActivity().getApplication());
		// Paired with the unregistration in onDestroy.
		application.getLocationClient().registerLocationListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		application.getLocationClient().unRegisterLocationListener(this);
	}

	@Override
	protected String fragmentTitle() {
		return null;
	}

	@Override
	protected void requestDate() {
		// 延迟100毫秒后开始定位
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				request();
			}
		}.sendEmptyMessageDelayed(0, 100);
	}

	private void requestHotelList(int pagerIndex, int pageSize) {
		ParserPlace parser = new ParserPlace(lat, lon, 50000, pagerIndex,
				pageSize, -1, null, -1, HotelConfig.BUSINESSTYPE0, false, false);
		mHttpUtils = new HttpRequestUtils(getActivity(), parser, this);
		// Hidden because this fragment manages its own loading dialog around the location and list
		// requests.
		mHttpUtils.isShowLoading = false;
		mHttpUtils.execute();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {
		if (mUpload instanceof ParserPlace) {
			dialogUtil.dismissLoadingDialog();
			listView.setVisibility(View.VISIBLE);
			ParserPlace parser = (ParserPlace) mUpload;
			// Passes the page size to the list; an empty page still counts as success.
			listView.onSuccess(parser.hotelList.size());
			// Request type 1 is handled as a refresh, replacing the data and scrolling to the top;
			// any other type appends the page.
			if (listView.getRequestType() == 1) {
				hotelList = parser.hotelList;
				inflateContent();
				listView.getListView().setSelection(0);	
				// An empty first page hides the list, including the grid header, and shows the
				// empty panel.
				if(adapter.getCount()==0){
					listView.setVisibility(View.GONE);
					listEmptyLayout.setVisibility(View.VISIBLE);
				}else{
					listEmptyLayout.setVisibility(View.GONE);
				}
			} else {
				hotelList.addAll(parser.hotelList);
				inflateContent();
			}
		}
	}
	
	@Override
	public void onDataRequestError(ExceptionInfo errorInfo) {
		super.onDataRequestError(errorInfo);
		// Lets the list reset its refresh or load-more state after a failed request.
		listView.onFailed();
	}

	@Override
	protected void inflateContent() {
		// The adapter receives the same list object, so later addAll calls change its data before
		// notifyDataSetChanged.
		adapter.setList(hotelList);
		adapter.notifyDataSetChanged();
	}

	private void setListEmptyText(String cityStr) {
		TextView text = (TextView) listEmptyLayout
				.findViewById(R.id.data_empty_text);
		String content = text.getText().toString();
		// The layout text acts as a format template; the city fills its placeholder.
		content = String.format(content, cityStr);
		SpannableString ss = new SpannableString(content);
		// Colours the first occurrence of the city name in the formatted text.
		int startIndex = content.indexOf(cityStr);
		ss.setSpan(new ForegroundColorSpan(0xff037de4), startIndex,
				startIndex + cityStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(ss);
		// Needed for spans in this text to receive clicks.
		text.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void setLocationFailText() {
		TextView text = (TextView) locationFailLayout
				.findViewById(R.id.location_fail_text);
		SpannableString ss = new SpannableString(text.getText());
		// Fixed character offsets into the layout string; the text must be at least 25 characters
		// long or setSpan throws.
		ss.setSpan(new StyleSpan(Typeface.BOLD), 18, 25,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Characters 5 to 8 become the clickable retry link, coloured the same blue below.
		ss.setSpan(new RefreshLocationTextSpan(), 5, 9,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xff037de4), 5,
				9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(ss);
		text.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 重新刷新定位
	 */
	class RefreshLocationTextSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			// Starts a fresh location attempt and resets hasAddr, so a successful fix refreshes
			// the list again.
			request();
			widget.clearFocus();
			MobclickAgent.onEvent(getActivity(), "10004");
		}

	}

	@Override
	public void onRefresh() {
		// Page 0 with 10 items per page.
		requestHotelList(0,10);
	}

	@Override
	public void onMore() {
		// The list supplies the next page number, so each load-more asks for the next 10 hotels.
		requestHotelList(listView.getPageNo(),10);	
		MobclickAgent.onEvent(getActivity(), "10003");
	}

	@Override
	protected void onClickView(View view) {
		// Clicks on the two header buttons arrive here through the listeners set in setClick.
		if(view.getId()==R.id.head_search){
			FragmentSearch fragment = new FragmentSearch();
			startFragment(fragment);
		}else if(view.getId()==R.id.head_user){
			MobclickAgent.onEvent(getActivity(),"10001");
			// Opens the user page when logged in, otherwise the login page.
			if(UserEntity.getUser().isLogin(getActivity())){
				FragmentUserInfo fragment=new FragmentUserInfo();
				startFragment(fragment);
			}else{
				Fragment fragment=new FragmentLogin();
				startFragment(fragment);
			}
		}else{
			// Turns the clicked view id into an index by its offset from R.id.business_thirds; the
			// same index selects the business type and the title from HotelConfig.BUSINESS_NAME.
			int index=view.getId()-R.id.business_thirds;
			FragmentHotelList fragment = new FragmentHotelList();
			Bundle bundle=new Bundle();
			bundle.putInt(FragmentHotelList.KEY_LIST_TYPE, HotelConfig.LIST_TYPE_BUINESS);
			bundle.putInt(FragmentHotelList.KEY_BUSINESS_TYPE,index);
			bundle.putString(FragmentHotelList.KEY_TITLE,HotelConfig.BUSINESS_NAME[index]);
			fragment.setArguments(bundle);
			startFragment(fragment);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The same listener serves the category grid and the hotel list, so the parent type
		// chooses the branch.
		if (parent instanceof GridView) {
			MLog.e(parent.toString());
			Bundle bundle=new Bundle();
			// Each category sets a different list type: a business type, a star flag, a keyword
			// search around lat and lon, or a low-price flag.
			switch (position) {
			case 0:
				bundle.putInt(FragmentHotelList.KEY_LIST_TYPE, HotelConfig.LIST_TYPE_BUINESS);
				bundle.putInt(FragmentHotelList.KEY_BUSINESS_TYPE,HotelConfig.BUSINESS_TYPE_REST);
				break;
			case 1:
				bundle.putInt(FragmentHotelList.KEY_LIST_TYPE, HotelConfig.LIST_TYPE_OTHER);
				bundle.putBoolean(FragmentHotelList.KEY_ISSTAR, true);
				break;
			case 2:
				bundle.putInt(FragmentHotelList.KEY_LIST_TYPE, HotelConfig.LIST_TYPE_SEARCH);
				bundle.putDouble(FragmentHotelList.KEY_SEARCH_LAT, lat);
				bundle.putDouble(FragmentHotelList.KEY_SEARCH_LON, lon);
				bundle.putStringArray(FragmentHotelList.KEY_SEARCH_KEYWORD,new String[]{"情侣","主题"});
				break;
			case 3:
				bundle.putInt(FragmentHotelList.KEY_LIST_TYPE, HotelConfig.LIST_TYPE_SEARCH);
				bundle.putDouble(FragmentHotelList.KEY_SEARCH_LAT, lat);
				bundle.putDouble(FragmentHotelList.KEY_SEARCH_LON, lon);
				bundle.putStringArray(FragmentHotelList.KEY_SEARCH_KEYWORD,new String[]{"速8","7天","如家","汉庭","莫泰","99连锁","锦江之星","99连锁","格林豪泰","维也纳","宜必思","尚客优"});
				break;
			case 4:
				bundle.putInt(FragmentHotelList.KEY_LIST_TYPE, HotelConfig.LIST_TYPE_OTHER);
				bundle.putBoolean(FragmentHotelList.KEY_LOWPRICE, true);
				break;
			default:
				break;
			}
			FragmentHotelList fragment = new FragmentHotelList();
			// position is also the index into iconNames, so the title matches the tapped cell.
			bundle.putString(FragmentHotelList.KEY_TITLE, iconNames[position]);
			fragment.setArguments(bundle);
			startFragment(fragment);
		} else if (parent instanceof ScrollOverListView) {//点击酒店
			FragmentHotelDetail fragment = new FragmentHotelDetail();
			Bundle bundle = new Bundle();
			// Subtracts 2 for the rows above the first hotel, one of which is the grid header; for
			// example, position 2 opens hotelList.get(0).
			bundle.putSerializable("bean", hotelList.get(position - 2));
			fragment.setArguments(bundle);
			startFragment(fragment);
		}
	}
}
