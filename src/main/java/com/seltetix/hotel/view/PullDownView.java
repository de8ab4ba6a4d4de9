/*
 * A vertical LinearLayout that hosts one ScrollOverListView with a pull-to-refresh header and a
 * load-more footer. Touches on the list drive a small state machine (DONE, PULL, RELEASE,
 * REFRESHING) that moves the header by changing its top padding. Releasing past the header's
 * height calls onRefresh, and the host must call RefreshComplete to hide the header again. The
 * footer calls onMore on a tap or, when enabled, when scrolling nears the end. It then blocks
 * further requests until notifyDidMore is called.
 */
package com.seltetix.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltetix.hotel.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、加载更多的列表。头部是列表的第一个 header，尾部是 footer。
 */
public class PullDownView extends LinearLayout {

	/**
	 * Callbacks to the host: onRefresh runs on a release past the threshold, and onMore runs on
	 * each accepted load-more request.
	 */
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	// 头部状态
	private static final int DONE = 0;
	private static final int PULL = 1; // 下拉刷新
	private static final int RELEASE = 2; // 松开刷新
	/**
	 * While refreshing, touches go straight to the list and the header stays fully shown.
	 */
	private static final int REFRESHING = 3;

	private ScrollOverListView listView;
	private OnPullDownListener listener;

	private View head;
	private View headArrow;
	private ProgressBar headProgress;
	private TextView headTips;
	private TextView headLastUpdated;
	/**
	 * Measured once in init; the header is hidden by a top padding of minus this height.
	 */
	private int headHeight;
	private int state = DONE;
	/**
	 * True while a drag that began with the list at its top is being measured; startY is then the
	 * y where measuring began.
	 */
	private boolean recording;
	private float startY;

	private View footerContent;
	private ProgressBar footerLoading;
	private TextView footerText;
	/**
	 * Set by fetchMore and cleared only by notifyDidMore, so onMore fires once per page.
	 */
	private boolean moreLoading;
	private boolean autoFetchMore;
	/**
	 * Number of rows before the end at which auto-loading starts.
	 */
	private int autoFetchIndex;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Builds the list, header and footer. The header must be measured before setHeadState(DONE),
	 * because that call uses headHeight to hide it.
	 */
	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		listView = new ScrollOverListView(context);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 头部：收起时顶部内边距为负的高度
		head = inflater.inflate(R.layout.pull_down_head, listView, false);
		headArrow = head.findViewById(R.id.head_arrowImageView);
		headProgress = (ProgressBar) head.findViewById(R.id.head_progressBar);
		headTips = (TextView) head.findViewById(R.id.head_tipsTextView);
		headLastUpdated = (TextView) head.findViewById(R.id.head_lastUpdatedTextView);
		// An UNSPECIFIED measure gives the header's natural height before it is attached or laid
		// out.
		head.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = head.getMeasuredHeight();
		setHeadState(DONE);
		// Added as a non-selectable header, so it scrolls with the rows and takes list position 0.
		listView.addHeaderView(head, null, false);
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onListTouch(event);
			}
		});

		// 尾部：点击或滚到底加载更多
		View footer = inflater.inflate(R.layout.pulldown_footer, listView, false);
		// Only the first child is hidden when there are no more pages, so the footer row itself
		// stays in the list.
		footerContent = ((ViewGroup) footer).getChildAt(0);
		footerLoading = (ProgressBar) footer.findViewById(R.id.pulldown_footer_loading);
		footerText = (TextView) footer.findViewById(R.id.pulldown_footer_text);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A hidden footer content means no more pages, so taps do nothing.
				if (footerContent.getVisibility() == View.VISIBLE) {
					fetchMore();
				}
			}
		});
		listView.addFooterView(footer, null, false);
		// Starts hidden until the host says more pages exist.
		setFooterVisiable(false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With 20 rows plus header and footer, totalItemCount is 22; with autoFetchIndex
				// 2, loading starts once the last visible position reaches 20. onScroll repeats
				// while scrolling, and moreLoading keeps this to one request.
				if (autoFetchMore && footerContent.getVisibility() == View.VISIBLE
						&& firstVisibleItem + visibleItemCount - 1 >= totalItemCount - autoFetchIndex) {
					fetchMore();
				}
			}
		});
	}

	/** 列表第一行在顶部 */
	private boolean isTop() {
		// An empty list counts as being at the top; otherwise row 0 must be first and its top edge
		// must not be scrolled above the list.
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
	}

	/**
	 * Returning true consumes the event, so the list does not scroll while the header is pulled;
	 * returning false lets the list handle it normally.
	 */
	private boolean onListTouch(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag counts from the down only if the list is at the top; otherwise recording
			// starts later, once a move finds the list back at the top.
			recording = isTop();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 列表回到顶部时才开始记录下拉距离
			if (!isTop()) {
				recording = false;
			} else if (!recording) {
				recording = true;
				startY = event.getY();
			} else {
				// With headHeight 100, a drag of 60 px gives top padding -40 and state PULL. At
				// 100 px or more the padding is 0 or above and the state becomes RELEASE.
				int dy = (int) (event.getY() - startY);
				if (dy > 0) {
					setHeadTop(dy - headHeight);
					int newState = dy >= headHeight ? RELEASE : PULL;
					// The state is changed only when the drag crosses the threshold, so texts and
					// arrow are not reset on every move.
					if (newState != state) {
						setHeadState(newState);
					}
					return true;
				} else if (state != DONE) {
					setHeadState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			if (state == PULL || state == RELEASE) {
				// A cancel, or an up before the threshold, springs the header back without
				// refreshing.
				if (state == RELEASE && event.getAction() == MotionEvent.ACTION_UP) {
					setHeadState(REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeadState(DONE);
				}
				// 列表没收到移动，取消它的点击
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// Sent through onTouchEvent directly, which skips this touch listener; the copied
				// event is recycled after use.
				listView.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Only the top padding changes; negative values push the header up out of view.
	 */
	private void setHeadTop(int top) {
		head.setPadding(head.getPaddingLeft(), top, head.getPaddingRight(), head.getPaddingBottom());
	}

	/**
	 * Sets the look for each state; PULL and RELEASE keep the padding that the move handler last
	 * set.
	 */
	private void setHeadState(int newState) {
		state = newState;
		switch (newState) {
		case DONE:
			setHeadTop(-headHeight);
			headArrow.setVisibility(View.VISIBLE);
			headArrow.setRotation(0);
			headProgress.setVisibility(View.GONE);
			headTips.setText("下拉刷新");
			break;
		case PULL:
			headArrow.setRotation(0);
			headTips.setText("下拉刷新");
			break;
		case RELEASE:
			headArrow.setRotation(180);
			headTips.setText("松开刷新");
			break;
		case REFRESHING:
			// A padding of 0 keeps the whole header visible until RefreshComplete.
			setHeadTop(0);
			headArrow.setVisibility(View.GONE);
			headProgress.setVisibility(View.VISIBLE);
			headTips.setText("正在刷新...");
			break;
		}
	}

	/**
	 * Shows the loading text and spinner, then calls onMore; the footer stays in this state until
	 * notifyDidMore.
	 */
	private void fetchMore() {
		// 一次只请求一页
		if (moreLoading) {
			return;
		}
		moreLoading = true;
		footerText.setText("正在加载...");
		footerLoading.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onMore();
		}
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	public ScrollOverListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** index：最后可见行到达 总数-index 时自动加载更多 */
	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetchMore = enable;
		autoFetchIndex = index;
	}

	public void setFooterVisiable(boolean visiable) {
		// Hiding the content also stops taps and auto-loading, since both check its visibility.
		footerContent.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	/** 加载更多结束 */
	public void notifyDidMore() {
		// Must follow each onMore, including failed ones, or no later page is requested.
		moreLoading = false;
		footerText.setText("更多");
		footerLoading.setVisibility(View.GONE);
	}

	/** 刷新结束 */
	public void RefreshComplete() {
		// Hides the header and stamps the current time, formatted in the device's default locale
		// and time zone.
		setHeadState(DONE);
		headLastUpdated.setText("最后更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
}
