/*
 * Shows the welcome screen and runs a version check before moving on to the main screen. When data
 * is requested, it sends a ParserVersionUpdate through HttpRequestUtils with the loading dialog
 * turned off, passing itself as the listener. The result arrives in onDataRequestSucceed. A blank
 * update link fades the view and then calls gotoNext. Otherwise an update dialog is shown, and its
 * click listener also calls gotoNext.
 */
package com.seltetix.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.seltetix.hotel.R;
import com.seltetix.hotel.activity.MainActivity;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserVersionUpdate;
import com.seltetix.hotel.util.Config;
import com.seltetix.hotel.util.DialogUtil;
import com.seltetix.hotel.util.StringUtils;
import com.seltetix.hotel.util.Utils;

/**
 * 欢迎页
 */
public class FragmentWelcome extends BaseFragment {
	
	private ParserVersionUpdate updateParser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcome, null, false);
		
		return view;
	}

	@Override
	protected void setClick(View view) {
		
	}

	@Override
	protected String fragmentTitle() {
		return "欢迎页";
	}

	@Override
	protected void requestDate() {
		
		checkVersion();
	}


	private void checkVersion() {
		Utils.log("版本检测 ，当前版本："+Config.getSoftvercode()+", 渠道号："+Config.getChid());
		updateParser = new ParserVersionUpdate();
		mHttpUtils = new HttpRequestUtils(getActivity(), updateParser, this);
		// The loading dialog is suppressed so the welcome layout stays visible during the check;
		// execute reads this flag, so it must be set before the call.
		mHttpUtils.isShowLoading = false;
		mHttpUtils.execute();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {
		if(mUpload instanceof ParserVersionUpdate) { //版本检测
			ParserVersionUpdate parser = (ParserVersionUpdate) mUpload;
 			// A blank href is read as "no update available".
 			if(StringUtils.isBlank(parser.href)) { 
				//如果没有更新地址,则进入主界面
				startAnimation();
			} else {
				DialogUtil dialogUtil = new DialogUtil(getActivity());
				// The click listener passed here is the only path to the main screen from the
				// update branch.
				dialogUtil.showVersionCheck("版本更新", parser.content, parser.href, parser.isUpgrade, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
 						gotoNext();
					}
				});
			}
		}
	}


 
	@Override
	protected void inflateContent() {
		
	}

	@Override
	protected void onClickView(View view) {
		
	}
	
 
	/**
	 * 动画后进入主界面
	 */
	private void startAnimation() {
		AnimationSet set = new AnimationSet(true);
		// The view fades from full to half opacity over 1000 ms.
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
		alpha.setDuration(1000);
		// Fill-after on both the animation and the set keeps the half-faded state until
		// navigation, instead of snapping back to full opacity.
		alpha.setFillAfter(true);
		set.setFillAfter(true);
		set.addAnimation(alpha);
		alpha.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				// Navigation happens only after the fade ends.
				gotoNext();
			}
		});
		getView().startAnimation(set);
	}
	public void gotoNext() {
		finish();
		startActivity(new Intent(getActivity(), MainActivity.class));
		// Finishing the host activity after starting MainActivity removes the welcome screen from
		// the back stack.
		getActivity().finish();
	}

 

}
