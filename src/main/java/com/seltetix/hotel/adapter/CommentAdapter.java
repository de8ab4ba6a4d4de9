package com.seltetix.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.CommentBean;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CommentBean> list;

	static class ViewHolder {
		TextView name;
		TextView date;
		TextView value;
		RatingBar grade;
		TextView content;
	}

	public CommentAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(ArrayList<CommentBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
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
		holder.value.setText(bean.score + "分");
		holder.grade.setRating((float) bean.score);
		holder.content.setText(bean.content);
		return convertView;
	}
}
