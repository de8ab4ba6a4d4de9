/*
 * Renders amenity rows, each an icon and a name, and reuses row views through a ViewHolder kept in
 * the view tag.
 */
package com.seltetix.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.AmenityBean;

/**
 * 设施列表
 */
public class AmenityAdapter extends BaseListAdapter<AmenityBean> {

	static class ViewHolder {
		ImageView icon;
		TextView desc;
	}

	public AmenityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the row is inflated and its
		// views are looked up once; recycled rows get them back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_amenity, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.amenity_icon);
			holder.desc = (TextView) convertView.findViewById(R.id.amenity_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AmenityBean bean = list.get(position);
		// 没有图标的留空
		if (bean.res == 0) {
			// INVISIBLE rather than GONE keeps the icon's space, so names stay in line across
			// rows.
			holder.icon.setVisibility(View.INVISIBLE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(bean.res);
		}
		holder.desc.setText(bean.name);
		return convertView;
	}
}
