/*
 * Renders room price plans using the hotel detail row layout with its image hidden. Each row shows
 * plan name, price, pay mode and rooms left, and its book button carries the row position so one
 * shared listener can find the plan.
 */
package com.seltetix.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.RoomPriceBean;
import com.seltetix.hotel.constants.HotelConfig;

/**
 * 房价列表，预订按钮的 tag 是行号
 */
public class RoomListAdapter extends BaseListAdapter<RoomPriceBean> {
	private View.OnClickListener listener;

	static class ViewHolder {
		TextView name;
		TextView price;
		TextView room;
		TextView count;
		TextView btn;
	}

	public RoomListAdapter(Context context) {
		super(context);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hoteldetail, parent, false);
			holder = new ViewHolder();
			// Hidden once at inflation; recycled rows keep it hidden, so getView never touches it
			// again.
			convertView.findViewById(R.id.item_detail_Image).setVisibility(View.GONE);
			holder.name = (TextView) convertView.findViewById(R.id.item_detail_name);
			holder.price = (TextView) convertView.findViewById(R.id.item_detail_price);
			holder.room = (TextView) convertView.findViewById(R.id.item_detail_room);
			holder.count = (TextView) convertView.findViewById(R.id.item_detail_count);
			holder.btn = (TextView) convertView.findViewById(R.id.item_detail_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RoomPriceBean bean = list.get(position);
		// The name is the room name directly followed by the plan name, with no separator.
		holder.name.setText(bean.roomBean.roomName + bean.planRoomName);
		holder.price.setText("¥" + bean.price);
		// Any paytype other than ROOM_PAYTYPE_NOW is shown as online payment.
		holder.room.setText(bean.paytype == HotelConfig.ROOM_PAYTYPE_NOW ? "前台支付" : "在线支付");
		holder.count.setText("剩余" + bean.remain + "间");
		holder.btn.setTag(Integer.valueOf(position));
		holder.btn.setOnClickListener(listener);
		return convertView;
	}
}
