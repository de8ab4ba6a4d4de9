/*
 * Base for the app's screens, tying the fragment lifecycle to a fixed flow. onCreate builds the
 * dialog helper. onActivityCreated makes the root view swallow touches, wires the optional header
 * bar and lets the subclass bind its clicks. onStart either redraws from data already fetched or
 * asks the subclass to request it. Clicks pass through one handler that hides the keyboard, pops
 * the back stack for the header back button and hands every other view to onClickView. Subclasses
 * that fetch data keep their request in mHttpUtils, which both the onStart check and error
 * handling read.
 */
package com.seltetix.hotel.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.netdata.ExceptionInfo;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.netdata.SyncServicesRequestListener;
import com.seltetix.hotel.util.DialogUtil;
import com.seltetix.hotel.util.Utils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements SyncServicesRequestListener, View.OnClickListener, View.OnTouchListener {

	/** 标题栏 */
	public static String KEY_TITLE = "key_title";
	private DialogUtil mDialogUtil;
	/**
	 * Set by subclasses when they start a request; onStart treats a non-null, successful instance
	 * as data already loaded.
	 */
	protected HttpRequestUtils mHttpUtils;

	@Override
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Utils.logW(this+" onAttach");
	 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.logW(this+" onCreate");
		
		mDialogUtil = new DialogUtil(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Utils.logW(this+" onActivityCreated");

		// Consuming every touch on the root keeps taps from reaching views stacked underneath,
		// since startFragment adds screens on top rather than replacing them.
		getView().setOnTouchListener(this);
		
		initHead();
		setClick(getView());

	}
	
	@Override
	public void onStart() {
		super.onStart();
		Utils.logW(this+" onStart");
		
		// A request that already succeeded is redrawn rather than fetched again; a null or
		// unfinished one triggers a new request.
		if(mHttpUtils!=null && mHttpUtils.isSuccess){
			inflateContent();
		}else{
			requestDate();
		}
		
		 
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.logW(this+" onResume");
		// Paired with onPageEnd in onPause, so each visible period is reported under the concrete
		// subclass's simple name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Utils.logW(this+" onViewStateRestored");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Utils.logW(this+" onSaveInstanceState");
	}

	@Override
	public void onPause() {
		super.onPause();
		Utils.logW(this+" onPause");
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.logW(this+" onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.logW(this+" onDestroy");
	}

	protected TextView titleText;

	protected View leftBtn;

	protected ImageView rightBtn;

	protected TextView rightText;

	protected abstract String fragmentTitle();

	protected abstract void requestDate();

	protected abstract void inflateContent();

	protected abstract void onClickView(View view);

	protected abstract void setClick(View parent);

	private void initHead() {
		titleText = (TextView) getView().findViewById(R.id.head_text_title);
		leftBtn = getView().findViewById(R.id.head_btn_left);
		rightBtn = (ImageView) getView().findViewById(R.id.head_btn_right);
		rightText = (TextView) getView().findViewById(R.id.head_text_right);
		// Header views are looked up by id and may be absent from a layout, so each is
		// null-checked; rightText gets no listener here.
		if (leftBtn != null) {
			// isTopPage returns false here, so the back button is shown unless a subclass
			// overrides it.
			if (!isTopPage()) {
				leftBtn.setVisibility(View.VISIBLE);
			}
			leftBtn.setOnClickListener(this);
		}
		if (rightBtn != null) {
			rightBtn.setOnClickListener(this);
		}

		if (titleText != null) {
			titleText.setText(fragmentTitle());
		}

	}

	public boolean isTopPage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		collapseSoftInputMethod();
		switch (v.getId()) {
		// 标题栏-返回
		case R.id.head_btn_left:
			finish();
			break;

		default:
			onClickView(v);
			break;
		}
	}

	@Override
	public void onDataRequestError(ExceptionInfo errorInfo) {
		// Assumes mHttpUtils was set by the request that failed.
		mHttpUtils.onDataRequestError(errorInfo);
	}

	public void finish() {
		getFragmentManager().popBackStack();
	}

	public void collapseSoftInputMethod(EditText inputText) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}

	public void collapseSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	public void startFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The new fragment is added into realtabcontent on top of the current one and recorded on
		// the back stack, so finish() returns here. commitAllowingStateLoss lets this run even
		// after state has been saved.
		ft.add(R.id.realtabcontent, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}
}
