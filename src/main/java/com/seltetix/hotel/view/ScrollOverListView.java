/*
 * A plain ListView subclass with only the context constructor, which PullDownView uses to build it
 * in code.
 */
package com.seltetix.hotel.view;

import android.content.Context;
import android.widget.ListView;

/**
 * PullDownView 里的列表，下拉和加载更多由 PullDownView 处理
 */
public class ScrollOverListView extends ListView {

	public ScrollOverListView(Context context) {
		super(context);
	}
}
