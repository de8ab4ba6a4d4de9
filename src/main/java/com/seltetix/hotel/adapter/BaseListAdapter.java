/*
 * Shared base for the list adapters: it holds the row data list and an inflater, and answers
 * count, item and id, so subclasses only implement getView.
 */
package com.seltetix.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器的公共部分：数据列表和行布局的 inflater
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	protected ArrayList<T> list;

	public BaseListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(ArrayList<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A list that was never set gives an empty list view rather than a crash.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
}
