/*
 * Renders comment rows with author, date, score text, star rating and body, caching row views in a
 * ViewHolder stored as the view tag.
 */
package com.seltetix.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.CommentBean;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseListAdapter<CommentBean> {

	static class ViewHolder {
		TextView name;
		TextView date;
		TextView value;
		RatingBar grade;
		TextView content;
	}

	public CommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.comment_name);
			holder.date = (TextView) convertView.findViewById(R.id.comment_date);
			holder.value = (TextView) convertView.findViewById(R.id.comment_value);
			holder.grade = (RatingBar) convertView.findViewById(R.id.comment_grade);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentBean bean = list.get(position);
		holder.name.setText(bean.userName);
		holder.date.setText(bean.commentDate);
		// Concatenating a double prints its decimal form, so a score of 4.5 shows "4.5分" and a
		// score of 4 shows "4.0分".
		holder.value.setText(bean.score + "分");
		// The same score drives the star bar, narrowed to float as RatingBar expects.
		holder.grade.setRating((float) bean.score);
		holder.content.setText(bean.content);
		return convertView;
	}
}
