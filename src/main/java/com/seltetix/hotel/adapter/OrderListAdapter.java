/*
 * Renders order rows with number, place, time and status text, a pay button for confirmed
 * online-paid orders, and, in selection mode, a check image that toggles when the row is tapped.
 * Selection lives on each OrderBean as isSelected, so it survives view recycling and the caller
 * can read it afterward. The caller supplies one click listener for all pay buttons, and that
 * listener finds the order through the row position stored in the button tag.
 */
package com.seltetix.hotel.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.OrderBean;
import com.seltetix.hotel.constants.HotelConfig;

/**
 * 订单列表：普通模式可去支付，选择模式点行切换选中
 */
public class OrderListAdapter extends BaseListAdapter<OrderBean> {
	private View.OnClickListener listener;
	private boolean selectable;

	static class ViewHolder {
		TextView orderId;
		ImageView delect;
		TextView hotelPhone;
		TextView orderTime;
		TextView state;
		TextView repay;
	}

	/**
	 * The fragment must be attached so that getActivity returns a context for the inflater.
	 */
	public OrderListAdapter(Fragment fragment) {
		super(fragment.getActivity());
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order, parent, false);
			holder = new ViewHolder();
			holder.orderId = (TextView) convertView.findViewById(R.id.item_order_id);
			holder.delect = (ImageView) convertView.findViewById(R.id.item_order_delect);
			holder.hotelPhone = (TextView) convertView.findViewById(R.id.item_hotel_phone);
			holder.orderTime = (TextView) convertView.findViewById(R.id.item_order_time);
			holder.state = (TextView) convertView.findViewById(R.id.item_order_state);
			holder.repay = (TextView) convertView.findViewById(R.id.item_order_repay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderBean bean = list.get(position);
		holder.orderId.setText("订单号：" + bean.orderNo);
		holder.hotelPhone.setText(bean.hotelName + "  " + bean.hotelPhone);
		holder.orderTime.setText(bean.orderTime);
		// The status code is looked up in HotelConfig.OrderStatusMap for its display text.
		holder.state.setText(HotelConfig.OrderStatusMap.get(bean.status));
		// 确认成功且在线支付的订单可以去支付
		if (bean.status == HotelConfig.CONFIRM_SUCCESS && bean.payWay == 1) {
			holder.repay.setVisibility(View.VISIBLE);
			// The shared listener reads this position back from the tag to pick the order.
			holder.repay.setTag(Integer.valueOf(position));
			holder.repay.setOnClickListener(listener);
		} else {
			holder.repay.setVisibility(View.GONE);
		}
		if (selectable) {
			holder.delect.setVisibility(View.VISIBLE);
			holder.delect.setImageResource(bean.isSelected ? R.drawable.btn_selected : R.drawable.btn_unselect);
			// 点行切换选中
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flipping the flag on the bean and then redrawing lets getView choose the
					// selected or unselected image.
					bean.isSelected = !bean.isSelected;
					notifyDataSetChanged();
				}
			});
		} else {
			holder.delect.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			// setOnClickListener marks a view clickable even when given null, so clickable is
			// cleared to let taps reach the list again.
			convertView.setClickable(false);
		}
		return convertView;
	}
}
