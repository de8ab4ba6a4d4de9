/*
 * Pages through comments for the hotel id and type passed as arguments, ten at a time, in a
 * CustomListView that drives refresh and load-more. Each request goes out through requestComment.
 * Depending on the list's current request type, the reply either replaces the list or is appended
 * to it, and inflateContent then pushes it to the adapter. The list stays hidden until the first
 * reply arrives.
 */
package com.seltetix.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.adapter.CommentAdapter;
import com.seltetix.hotel.bean.CommentBean;
import com.seltetix.hotel.netdata.ExceptionInfo;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserComment;
import com.seltetix.hotel.view.CustomListView;
import com.seltetix.hotel.view.PullDownView;

import java.util.ArrayList;

public class FragmentComment extends BaseFragment implements AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment, null, false);
		listView = (CustomListView) view.findViewById(R.id.comment_list);

		View emptyView = view.findViewById(R.id.list_empty_text);
		listView.setEmptyView(emptyView);

		adapter = new CommentAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnPullDownListener(this);
		listView.enableAutoFetchMore(false, 1);
		listView.setVisibility(View.GONE);
		hotelId = getArguments().getInt("hotelId");
		type = getArguments().getInt("type");
		return view;
	}

	private CustomListView listView;
	private CommentAdapter adapter;
	private ArrayList<CommentBean> commentlList;
	private int hotelId;
	private int type;

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {
		listView.setVisibility(View.VISIBLE);

		ParserComment parser = (ParserComment) mUpload;
		// Passes the number of comments received to the list before the data is applied.
		listView.onSuccess(parser.commentList.size());
		
		// Request type 1 is a refresh, which replaces the list and scrolls to the top. Any other
		// type appends, which needs an earlier refresh to have set commentlList.
		if (listView.getRequestType()==1) {
			commentlList = parser.commentList;
			inflateContent();
			listView.getListView().setSelection(0);
		} else {
			commentlList.addAll(parser.commentList);
			inflateContent();
		}
	}
	
	@Override
	public void onDataRequestError(ExceptionInfo errorInfo) {
		super.onDataRequestError(errorInfo);
		// After the shared error handling, the list is told the load failed.
		listView.onFailed();
	}

	@Override
	protected void setClick(View parent) {

	}

	@Override
	protected String fragmentTitle() {
		return "酒店评论";
	}

	@Override
	protected void requestDate() {
		// Loading starts through the list's own refresh handling rather than by calling
		// requestComment directly.
		listView.onRefresh();
	}

	private void requestComment(int begin, int count) {
		ParserComment parser = new ParserComment(type, hotelId, begin, count);
		mHttpUtils = new HttpRequestUtils(getActivity(), parser, this);
		mHttpUtils.execute();
	}

	

	@Override
	protected void inflateContent() {
		adapter.setList(commentlList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onClickView(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh() {
		requestComment(0, 10);
	}

	@Override
	public void onMore() {
		// Load-more passes the list's page number as begin, with the same count of 10.
		requestComment(listView.getPageNo(), 10);
	}
}
