/*
 * Shows one place passed in the arguments: header text, amenity icons, a picture gallery and, for
 * hotel and rest types, a list of room prices. onCreateView fills every view at once from the
 * argument bean; requestDate then sends the detail request (and the price request for those two
 * types), and onDataRequestSucceed folds each parsed result back into mHotelBean or roomList
 * before rebuilding the gallery or the room list. Taps go through onClickView to open the comment,
 * map, amenity, submit or dialer screens, and gallery taps open an image pager. priceList is
 * filled only by the price result, and both submit paths read from it.
 */
package com.seltetix.hotel.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.adapter.RoomListAdapter;
import com.seltetix.hotel.bean.AmenityBean;
import com.seltetix.hotel.bean.PictrueBean;
import com.seltetix.hotel.bean.PlaceBean;
import com.seltetix.hotel.bean.RoomBean;
import com.seltetix.hotel.bean.RoomPriceBean;
import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.netdata.UrlLibs;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserHotelDetail;
import com.seltetix.hotel.parser.ParserRoomPrice;
import com.seltetix.hotel.util.BitmapHelp;
import com.seltetix.hotel.util.PhoneInfo;
import com.seltetix.hotel.util.StringUtils;
import com.seltetix.hotel.util.TextUtil;
import com.seltetix.hotel.util.Utils;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentHotelDetail extends BaseFragment implements AdapterView.OnItemClickListener{
	
	private View view;
	/**
	 * The place being shown. It is read from the arguments in onCreateView, and the detail result
	 * later overwrites its description and imageList.
	 */
	private PlaceBean mHotelBean;	
	/**
	 * Every price plan of every room, flattened in room order. The room list adapter displays it,
	 * and the submit and per-item buttons index into it.
	 */
	private ArrayList<RoomPriceBean> priceList;
	private ArrayList<RoomBean> roomList;
	
	//标头
	private TextView hotelName;
	private TextView hotelAddress;
	private TextView hotelTime;
	private RatingBar hotelGrade;
	private View hotelPhoneLayout;
	private TextView hotelPhone;
	private View hotelPriceLayout;
	private TextView hotelPrice;
	/**
	 * Screen density used to turn the 85 gallery cell size and the 80 row height into pixels.
	 */
	private float density;
	private TextView hotelComment;
	//设置
	private LinearLayout hotelAmenityLayout;
	private RelativeLayout hotelAmenityOutLayout;
	//展示图片
	private Gallery hotelGallery;
	//列表view
	private ListView roomLayout;
	
	private BitmapUtils bitmapUtils;
	private ImageView hotelCommentArrow;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hotel_detail, container, false);
		
		hotelName = (TextView) view.findViewById(R.id.hotel_detail_name);
		hotelPrice = (TextView) view.findViewById(R.id.hotel_detail_price);
		TextView hotelyuan = (TextView) view.findViewById(R.id.hotel_detail_yuan);
		hotelPriceLayout = view.findViewById(R.id.hotel_detail_price_layout);
		hotelGrade = (RatingBar) view.findViewById(R.id.hotel_detail_grade);
		hotelComment = (TextView) view.findViewById(R.id.hotel_detail_comment);
		hotelAddress = (TextView) view.findViewById(R.id.hotel_detail_address);
		hotelTime = (TextView) view.findViewById(R.id.hotel_detail_time);
		hotelPhone = (TextView) view.findViewById(R.id.hotel_detail_phone);
		hotelPhoneLayout = view.findViewById(R.id.hotel_detail_call_layout);
		hotelAmenityLayout = (LinearLayout) view.findViewById(R.id.hotel_detail_amenity);
		hotelAmenityOutLayout = (RelativeLayout) view.findViewById(R.id.hotel_detail_amenity_layout);
		
		hotelGallery= (Gallery) view.findViewById(R.id.hotel_detail_gallery);
		roomLayout= (ListView) view.findViewById(R.id.hotel_detail_list);
		
		TextUtil.setTextFont(getActivity(), hotelPrice);
		TextUtil.setTextFont(getActivity(), hotelyuan);
		
		// RGB_565 uses half the memory of ARGB_8888 per pixel. img_def is shown both while an
		// image loads and when it fails.
		bitmapUtils = BitmapHelp.getBitmapUtils(getActivity().getApplicationContext());
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);		
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_def);
	    bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_def);
		
		// The arguments must hold a PlaceBean under "bean"; the next line dereferences it without
		// a null check.
		mHotelBean = (PlaceBean) getArguments().getSerializable("bean");
		Utils.log("type = " + mHotelBean.type + " businesstype=" + mHotelBean.businesstype);
		density = Utils.getDensity(getActivity());
		
		inflateContent();
		
		
		return view;
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {
		if(mUpload instanceof ParserHotelDetail){
			
			ParserHotelDetail parser = (ParserHotelDetail) mUpload;
			if(parser.hotel != null){
				// Rest places take their text from introduce; every other type takes it from
				// hotelDesc.
				if(mHotelBean.type == HotelConfig.BUSINESS_TYPE_REST){
					mHotelBean.description = parser.hotel.introduce;
				}else{
					mHotelBean.description = parser.hotel.hotelDesc;
				}
				// The new list replaces any cover entry that inflateGallery added earlier. Each
				// relative image path gets the server base for this type, indexed by type, so type
				// must be a valid index into SERVER_IMAGE. The "560hotel" segment is then
				// rewritten to "560img".
				mHotelBean.imageList = parser.hotel.imageList;
				for(PictrueBean bean : mHotelBean.imageList){
					bean.image = UrlLibs.SERVER_IMAGE[mHotelBean.type] + bean.image;
					bean.image = bean.image.replace("560hotel", "560img");
				}
				// Setting a new adapter rebuilds the gallery. If the detail returned no images,
				// inflateGallery falls back to the cover picture again.
				inflateGallery();
			}
			
		}else if(mUpload instanceof ParserRoomPrice){
			ParserRoomPrice parser = (ParserRoomPrice) mUpload;
			// The parsed rooms are stored first because inflateRoomList flattens roomList into
			// priceList.
			roomList = parser.roomList;
			inflateRoomList();
		}
	}	
	
	@Override
	protected void setClick(View view) {
		view.findViewById(R.id.hotel_detail_comment_layout).setOnClickListener(this);
		view.findViewById(R.id.hotel_detail_address_layout).setOnClickListener(this);
		view.findViewById(R.id.hotel_detail_call_layout).setOnClickListener(this);
		view.findViewById(R.id.hotel_detail_amenity_layout).setOnClickListener(this);
		view.findViewById(R.id.hotel_detail_time_layout).setOnClickListener(this);
		view.findViewById(R.id.hotel_detail_amenity).setOnClickListener(this);
		view.findViewById(R.id.hotel_detail_submit_btn).setOnClickListener(this);
	}
	
	@Override
	protected String fragmentTitle() {
		return "详情";
	}

	@Override
	protected void requestDate() {
		// Only hotel and rest types have room prices, so only they get the price request. Both
		// requests reuse the mHttpUtils field, which afterwards refers to the detail request.
		if(mHotelBean.type == HotelConfig.BUSINESS_TYPE_HOTEL || mHotelBean.type == HotelConfig.BUSINESS_TYPE_REST){
			requestPrice();	
		}
		requestDetail();		
	}
	
	private void requestDetail(){
		ParserHotelDetail parser = new ParserHotelDetail(mHotelBean.type, mHotelBean.placeid);
		mHttpUtils = new HttpRequestUtils(getActivity(), parser, FragmentHotelDetail.this);
		// The detail request shows the loading indicator; the price request below runs without
		// one.
		mHttpUtils.isShowLoading = true;
		mHttpUtils.execute();
	}
	
	private void requestPrice(){		
		ParserRoomPrice parser = new ParserRoomPrice(mHotelBean);
		mHttpUtils = new HttpRequestUtils(getActivity(), parser, FragmentHotelDetail.this);
		mHttpUtils.isShowLoading = false;
		mHttpUtils.execute();
	}

	@Override
	protected void inflateContent() {		
		// Everything here comes from the argument bean. The gallery is drawn once now and again
		// when the detail result arrives.
		inflateSimpleContent();
		inflateAmenity();
		inflateGallery();
	}
	
	private void inflateSimpleContent(){
		hotelComment.setText("" + mHotelBean.commentcount);
		
		//无评论
		if(mHotelBean.commentcount == 0){
			// With no comments, the count and its unit are hidden and the tap listener is removed.
			// onClickView also checks commentcount > 0, so a tap does nothing even if a listener
			// is set again.
			view.findViewById(R.id.hotel_detail_comment_layout).setOnClickListener(null);
			view.findViewById(R.id.hotel_detail_comment).setVisibility(View.GONE);
			view.findViewById(R.id.hotel_detail_comment_unit).setVisibility(View.GONE);
		}
		
		hotelName.setText(mHotelBean.name);
		hotelAddress.setText(mHotelBean.address);
		
		// The time row appears only when startsaletime is not blank, and it shows "start - end".
		if(!StringUtils.isBlank(mHotelBean.startsaletime)){
			view.findViewById(R.id.hotel_detail_time_layout).setVisibility(View.VISIBLE);
			hotelTime.setText(mHotelBean.startsaletime + " - " +mHotelBean.endsaletime);
		}else {
			view.findViewById(R.id.hotel_detail_time_layout).setVisibility(View.GONE);
		}
		
		
		hotelGrade.setRating((float) mHotelBean.commentrate);
		// The server may send the literal text "null", so that value hides the call row as well.
		if(mHotelBean.phone == null || StringUtils.isBlank(mHotelBean.phone) || "null".equals(mHotelBean.phone)){
			hotelPhoneLayout.setVisibility(View.GONE);
		}else {
			hotelPhone.setText(mHotelBean.phone);
			hotelPhoneLayout.setVisibility(View.VISIBLE);
		}
		
		// Hotel and rest types list their prices in the room list, so the lowest-price header
		// stays hidden for them, as it does when lowprice is 0.
		if(mHotelBean.lowprice == 0 || mHotelBean.type == HotelConfig.BUSINESS_TYPE_HOTEL || mHotelBean.type == HotelConfig.BUSINESS_TYPE_REST){
			hotelPriceLayout.setVisibility(View.GONE);
		}else {
			hotelPrice.setText("" + mHotelBean.lowprice);
			hotelPriceLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void inflateAmenity(){
		// Old icons are removed first so that calling this again does not duplicate them.
		hotelAmenityLayout.removeAllViews();
		
		for(int i = 0; i < mHotelBean.roomAmenitys.size(); i ++){
			AmenityBean bean = mHotelBean.roomAmenitys.get(i);
			// Amenities with res 0 have no icon and are skipped. The outer layout still depends on
			// the list size, so a list made only of such entries shows an empty row.
			if (bean.res != 0) {
				ImageView image = new ImageView(getActivity());
				image.setImageResource(bean.res);
				hotelAmenityLayout.addView(image);
			}
		}
		
		if(mHotelBean.roomAmenitys.size() == 0){
			hotelAmenityOutLayout.setVisibility(View.GONE);
		}else {
			hotelAmenityOutLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 加载酒店图片
	 */
	private void inflateGallery(){
		final int maxGalleryItems = 6;
		//如果图片列表为空，则显示封面
		if(mHotelBean.imageList.size() == 0 && !StringUtils.isBlank(mHotelBean.picture)){
			PictrueBean bean = new PictrueBean();
			bean.caption = "封面";
			bean.image = mHotelBean.picture;
			mHotelBean.imageList.add(bean);
		}
		
		if(mHotelBean.imageList.size() == 0){
			hotelGallery.setVisibility(View.GONE);			
		}else {			
			// At most maxGalleryItems pictures are shown; getCount applies the same cap.
			final int galleryCount = mHotelBean.imageList.size() <= maxGalleryItems ? mHotelBean.imageList.size() : maxGalleryItems;
			// Example: with 9 images, getCount returns 6, so only the first six appear, while a
			// tap still passes all 9 to the pager.
			hotelGallery.setAdapter(new BaseAdapter() {
				
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public Object getItem(int position) {
					return mHotelBean.imageList.get(position);
				}
				
				@Override
				public int getCount() {
					return mHotelBean.imageList.size() <= maxGalleryItems ? mHotelBean.imageList.size() : maxGalleryItems;
				}
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					ImageView image;
					// Every view in this gallery is an ImageView created here, which makes the
					// cast of a recycled convertView safe.
					if (convertView == null) {
						image = new ImageView(getActivity());
						convertView = image;
					} else {
						image = (ImageView) convertView;
					}
					
					Gallery.LayoutParams params = new Gallery.LayoutParams((int)(85*density), (int)(85*density));
					image.setLayoutParams(params);
					// With density 2.0 this gives 170 by 170 pixels; those numbers are added to
					// the image URL suffix so the server can size the picture.
					int width = (int) (85*density);
					int heigth = (int) (85*density);
					// A blank image path leaves the cell with whatever bitmap it already holds,
					// which may be a recycled image.
					if(!StringUtils.isBlank(mHotelBean.imageList.get(position).image)){
						StringBuilder imageUrl = new StringBuilder(mHotelBean.imageList.get(position).image);
						imageUrl.append("@100Q_100q_").append(width).append("w_").append(heigth).append("h_1c_1e.jpg");
						Utils.log("detail images =" + imageUrl);
						bitmapUtils.display(image, imageUrl.toString());
					}
					return convertView;
				}
			});
			hotelGallery.setOnItemClickListener(this);
			// Starts the gallery at the middle item: 6 images select index 3, 5 select 2, and 1
			// selects 0.
			hotelGallery.setSelection(galleryCount/2);
		}		
	}
	/**
	 * 展示房价列表
	 */
	private void inflateRoomList(){
		priceList = new ArrayList<RoomPriceBean>();
		for(RoomBean room : roomList){
			// planRoomPrice must not be null for any room, because addAll would throw.
			priceList.addAll(room.planRoomPrice);
		}
		
		// Once prices are listed, each row has its own booking button, so the single submit button
		// is hidden.
		view.findViewById(R.id.hotel_detail_submit_btn).setVisibility(View.GONE);		
		roomLayout.setVisibility(View.VISIBLE);
		RoomListAdapter adapter = new RoomListAdapter(getActivity());
		adapter.setList(priceList);
		adapter.setOnClickListener(this);
		roomLayout.setAdapter(adapter);
		
		ViewGroup.LayoutParams params = roomLayout.getLayoutParams();
		// The ListView sits inside a scrolling layout, so its height is set to fit every row.
		// Example: density 2, 3 rows and a divider of 1 pixel give 480 + 2 = 482 pixels.
		float totalHeight = 80*density*adapter.getCount();
		params.height = (int) (totalHeight + roomLayout.getDividerHeight() *(adapter.getCount() - 1));     
		roomLayout.setLayoutParams(params);
		
	}

	@Override
	protected void onClickView(View view) {
		switch (view.getId()) {
		case R.id.hotel_detail_comment_layout:
			// The analytics event is recorded only when the comment screen actually opens.
			if(mHotelBean.commentcount > 0){
				Bundle bundle = new Bundle();
				bundle.putInt("hotelId", mHotelBean.placeid);
				bundle.putInt("type", mHotelBean.type);
				FragmentComment fragment = new FragmentComment();
				fragment.setArguments(bundle);
				startFragment(fragment);
				MobclickAgent.onEvent(getActivity(), "20001");
			}
			break;
		case R.id.hotel_detail_address_layout:
			Bundle bundle = new Bundle();
			ArrayList<PlaceBean> hotelList = new ArrayList<PlaceBean>();
			hotelList.add(mHotelBean);
			// The map screen receives a one-item list holding this place, with from set to 1.
			bundle.putSerializable("hotelList", hotelList);
			bundle.putInt("from", 1);
			FragmentMap fragment = new FragmentMap();
			fragment.setArguments(bundle);
			startFragment(fragment);
			MobclickAgent.onEvent(getActivity(), "20003");
			break;		
		case R.id.hotel_detail_amenity_layout:
		// Both the outer amenity layout and the icon row open the same amenity screen with the
		// full bean.
		case R.id.hotel_detail_amenity:
			bundle = new Bundle();
			bundle.putSerializable("bean", mHotelBean);
			FragmentAmenity amineity = new FragmentAmenity();
			amineity.setArguments(bundle);
			startFragment(amineity);
			MobclickAgent.onEvent(getActivity(), "20004");
			break;
		case R.id.hotel_detail_call_layout:
			if(mHotelBean.phone != null && !StringUtils.isBlank(mHotelBean.phone)){
				PhoneInfo.CallDial(getActivity(), mHotelBean.phone);
			}
			break;
		case R.id.hotel_detail_submit_btn:
			// Books the first plan in priceList. The list exists only after the price result has
			// arrived.
			RoomPriceBean roombean = priceList.get(0);
			FragmentSubmit fragmentSubmit = new FragmentSubmit();
			bundle = new Bundle();
			bundle.putSerializable("bean", roombean);
			fragmentSubmit.setArguments(bundle);
			startFragment(fragmentSubmit);
			MobclickAgent.onEvent(getActivity(), "20005");
			break;	
		case R.id.item_detail_btn:
			// The tag on the tapped button is read as an Integer index into priceList, so it must
			// match that list's order.
			int index = (Integer) view.getTag();
			RoomPriceBean room = priceList.get(index);
			FragmentSubmit fSubmit = new FragmentSubmit();
			bundle = new Bundle();
			bundle.putSerializable("bean", room);
			fSubmit.setArguments(bundle);
			startFragment(fSubmit);
			MobclickAgent.onEvent(getActivity(), "20005");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bunde = new Bundle();
		// The full imageList is passed, not just the displayed six, and position is the tapped
		// gallery index.
		bunde.putSerializable("imagelist", mHotelBean.imageList);
		bunde.putInt("position", position);
		FragmentViewPage detailFrag = new FragmentViewPage();
		detailFrag.setArguments(bunde);
		startFragment(detailFrag);
		MobclickAgent.onEvent(getActivity(), "20002");
	}


}
