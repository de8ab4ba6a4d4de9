/*
 * Renders place rows: picture, name, lowest price, amenity icons, rating, address, distance and,
 * for search lists, a type icon and label. Pictures load asynchronously through a BitmapUtils from
 * BitmapHelp, with a placeholder while loading and on failure. Row views are cached in a
 * ViewHolder on the view tag, and every row state is set on each call because views are reused.
 */
package com.seltetix.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.AmenityBean;
import com.seltetix.hotel.bean.PlaceBean;
import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.util.BitmapHelp;
import com.seltetix.hotel.util.NumberUtil;

/**
 * 商家列表
 */
public class HotelListAdapter extends BaseListAdapter<PlaceBean> {
	/** 列表类型(HotelConfig.LIST_TYPE_*)，搜索时显示商家类型 */
	public int list_type;
	/**
	 * Kept so getView can create ImageViews for amenity icons.
	 */
	private Context context;
	private BitmapUtils bitmapUtils;

	/**
	 * Indexed by PlaceBean.type, so type must be 0 to 3 in search lists.
	 */
	private static final int[] TYPE_ICONS = { R.drawable.item_type0, R.drawable.item_type1,
			R.drawable.item_type2, R.drawable.item_type3 };

	static class ViewHolder {
		ImageView image;
		View priceLayout;
		TextView price;
		TextView name;
		LinearLayout amenityLayout;
		RatingBar grade;
		TextView address;
		ImageView typeIcon;
		TextView type;
		TextView distance;
	}

	public HotelListAdapter(Context context) {
		super(context);
		this.context = context;
		bitmapUtils = BitmapHelp.getBitmapUtils(context.getApplicationContext());
		// Both placeholders use img_def, so a loading picture and a failed one look the same.
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_def);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_def);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hotellist, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_hotel_image);
			holder.priceLayout = convertView.findViewById(R.id.item_hotel_layout);
			holder.price = (TextView) convertView.findViewById(R.id.item_hotel_price);
			holder.name = (TextView) convertView.findViewById(R.id.item_hotel_name);
			holder.amenityLayout = (LinearLayout) convertView.findViewById(R.id.item_amenity_layout);
			holder.grade = (RatingBar) convertView.findViewById(R.id.item_hotel_grade);
			holder.address = (TextView) convertView.findViewById(R.id.item_hotel_address);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.item_hotel_type_icon);
			holder.type = (TextView) convertView.findViewById(R.id.item_hotel_type);
			holder.distance = (TextView) convertView.findViewById(R.id.item_hotel_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlaceBean bean = list.get(position);
		// Loads asynchronously, and the default image set in the constructor shows until the
		// picture arrives.
		bitmapUtils.display(holder.image, bean.picture);
		holder.name.setText(bean.name);
		// 没有最低价时不显示价格
		if (bean.lowprice == 0) {
			holder.priceLayout.setVisibility(View.GONE);
		} else {
			holder.priceLayout.setVisibility(View.VISIBLE);
			// Prefixing "" turns the int into text; setText(int) would treat the number as a
			// string resource id.
			holder.price.setText("" + bean.lowprice);
		}
		// 设施图标，没有图标的跳过
		holder.amenityLayout.removeAllViews();
		// The layout was emptied just above because a recycled row still holds the previous
		// place's icons. Only entries with a non-zero res add an ImageView, so three amenities
		// with one unknown key add two icons.
		for (AmenityBean amenity : bean.roomAmenitys) {
			if (amenity.res != 0) {
				ImageView icon = new ImageView(context);
				icon.setImageResource(amenity.res);
				holder.amenityLayout.addView(icon);
			}
		}
		// commentrate is narrowed to float for the star bar.
		holder.grade.setRating((float) bean.commentrate);
		holder.address.setText(bean.address);
		// distance is the raw int from the server and is handed to NumberUtil for display.
		holder.distance.setText(NumberUtil.parserMete(bean.distance));
		// 搜索结果混有多种商家，显示类型
		if (list_type == HotelConfig.LIST_TYPE_SEARCH) {
			// Both branches set visibility, since a recycled row may come from a list of the other
			// type.
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(TYPE_ICONS[bean.type]);
			// BUSINESS_NAME is indexed by the same type value, so both arrays must cover its
			// range.
			holder.type.setText(HotelConfig.BUSINESS_NAME[bean.type]);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
			holder.type.setVisibility(View.GONE);
		}
		return convertView;
	}
}
