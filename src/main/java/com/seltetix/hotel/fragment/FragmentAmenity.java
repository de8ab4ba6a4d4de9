/*
 * Shows a place's HTML description and its amenity list, both taken from the PlaceBean passed in
 * the "bean" argument; nothing is fetched from the network. onCreateView finds the views first and
 * then calls inflateContent, which needs them already set.
 */
package com.seltetix.hotel.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.adapter.AmenityAdapter;
import com.seltetix.hotel.bean.PlaceBean;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.util.StringUtils;
import com.seltetix.hotel.util.Utils;

public class FragmentAmenity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_amenity, null, false);

		amenityLayout = view.findViewById(R.id.amenity_layout);
		descLayout = view.findViewById(R.id.amenity_desc_layout);
		descText = (TextView) view.findViewById(R.id.amenity_desc);
		amenityList = (ListView) view.findViewById(R.id.amenity_listview);

		inflateContent();
		return view;
	}
	private View amenityLayout, descLayout;
	private TextView descText;
	private ListView amenityList;

	private PlaceBean mHotelBean;
	private View view;

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {

	}

	@Override
	protected void setClick(View parent) {

	}

	@Override
	protected String fragmentTitle() {
		return "酒店信息";
	}

	@Override
	protected void requestDate() {
	}

	@Override
	protected void inflateContent() {
		// Requires the arguments to hold a PlaceBean under "bean" with a non-null roomAmenitys
		// list.
		mHotelBean = (PlaceBean)getArguments().getSerializable("bean");
		
		// A blank description or the literal text "null" counts as no description and hides its
		// section.
		if (StringUtils.isBlank(mHotelBean.description) || "null".equals(mHotelBean.description)) {
			view.findViewById(R.id.amenity_desc_layout).setVisibility(View.GONE);
		}
		// An empty amenity list hides the whole amenity section.
		if (mHotelBean.roomAmenitys.size() == 0) {
			amenityLayout.setVisibility(View.GONE);
		} else {
			amenityLayout.setVisibility(View.VISIBLE);
		}
		
		
		if (StringUtils.isBlank(mHotelBean.description) || "null".equals(mHotelBean.description)) {
			descLayout.setVisibility(View.GONE);
		} else {
			descLayout.setVisibility(View.VISIBLE);
			descText.setText(Html.fromHtml(mHotelBean.description));
		}
		
		
 
		
		/** 设备设施 */
		AmenityAdapter amenityAdapter = new AmenityAdapter(getActivity());
		amenityAdapter.setList(mHotelBean.roomAmenitys);
		amenityList.setAdapter(amenityAdapter);
		float density = Utils.getDensity(getActivity());
		// The list gets a fixed pixel height of 41dp per row instead of wrap_content, so all rows
		// fit. For example, 3 amenities at density 2.0 give 3 * 2.0 * 41 = 246 pixels, and an
		// empty list gives 0.
		int height = (int) (mHotelBean.roomAmenitys.size() * density * 41);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		amenityList.setLayoutParams(lp);
		
		
	}

	@Override
	protected void onClickView(View view) {

	}

}
