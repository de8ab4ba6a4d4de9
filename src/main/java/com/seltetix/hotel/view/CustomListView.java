/*
 * Adds paging state to the pull-down list. It registers itself as its own pull-down listener and
 * forwards the refresh and load-more events to a listener the caller supplies. After each request
 * the caller must report onSuccess or onFailed, which picks between RefreshComplete and
 * notifyDidMore using the requestType the last event left behind. The page counter and the
 * empty-view text are updated along the way.
 */
package com.seltetix.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.util.Utils;

public class CustomListView extends PullDownView implements
		PullDownView.OnPullDownListener {
	private int pageNo = 0;
	private int pageSize = 10;
	private int requestType = 1; // 1 为刷新; 2: 分页;
	private View emptyView;
	private TextView emptyText;
	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPullDownListener(this);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnPullDownListener(this);
	}
	
	@Override
	public void onRefresh() {
		requestType = 1;
		pageNo = 0;
		mOnPullDownListener.onRefresh();
		if (emptyText != null) {
			emptyText.setText(R.string.data_load);
		}
	}

	@Override
	public void onMore() {
		requestType = 2;
		mOnPullDownListener.onMore();
	}
	

	public void onSuccess(int size) {
		// The footer stays only after a full page. With a pageSize of 10, a result of 7 hides it
		// and a result of 10 keeps it.
		if (size < pageSize) {
			setFooterVisiable(false);
		} else {
			setFooterVisiable(true); 
		}
		// pageNo counts the pages loaded so far. A successful refresh sets it to 1, and each
		// successful load-more adds one.
		if (requestType == 2) {
			pageNo++;
			notifyDidMore();
		} else {
			pageNo = 1;
			RefreshComplete();
		} 
		if (emptyText != null) {
			emptyText.setText(R.string.list_empty);
		}
		Utils.log("pageNo = " + pageNo);
	}

	public void onFailed() {
		// A failed load-more leaves pageNo unchanged, so the same page is asked for again on the
		// next load-more.
		if (requestType == 2) {  
			notifyDidMore();
		} else {
			pageNo = 1;
			RefreshComplete();
		}
		if (emptyText != null) {
			emptyText.setText(R.string.data_load_error);
		}
	}
	
	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getRequestType() {
		return requestType;
	}
	
	public View getEmptyView() {
		return emptyView;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		// The inner list view shows emptyView when it has no items. The text child is looked up
		// once here, and onRefresh, onSuccess and onFailed later change its message.
		getListView().setEmptyView(emptyView);
		if (emptyView != null) {
			emptyText = (TextView) emptyView.findViewById(R.id.list_empty_text);
			if (emptyText != null) {
				emptyText.setText(R.string.data_load);
			}
		}
	}

	public TextView getEmptyText() {
		return emptyText;
	}

	/**
	 * Starts as a listener that does nothing, so pull events that arrive before a caller registers
	 * are simply dropped.
	 */
	private OnPullDownListener mOnPullDownListener = new OnPullDownListener() {
		
		@Override
		public void onRefresh() {
			
		}
		
		@Override
		public void onMore() {
			
		}
	};

	public OnPullDownListener getOnPullDownListener() {
		return mOnPullDownListener;
	}

	@Override
	public void setOnPullDownListener(OnPullDownListener onPullDownListener) {
		// The caller's listener is stored, and this class stays registered on the superclass. Pull
		// events therefore still update requestType and pageNo before they are forwarded.
		this.mOnPullDownListener = onPullDownListener;
		super.setOnPullDownListener(this);
	}

}
