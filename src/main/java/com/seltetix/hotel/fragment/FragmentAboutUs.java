/*
 * About screen showing the app version and three actions: clearing the image cache, checking for
 * an update and dialing a contact number. The update check builds a ParserVersionUpdate request,
 * and its result comes back through onDataRequestSucceed, which either opens the update dialog or
 * shows a toast. No data is loaded on start, so requestDate and inflateContent are left empty.
 */
package com.seltetix.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.hotel.R;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserVersionUpdate;
import com.seltetix.hotel.util.Config;
import com.seltetix.hotel.util.DialogUtil;
import com.seltetix.hotel.util.PhoneInfo;
import com.seltetix.hotel.util.StringUtils;
import com.seltetix.hotel.util.Utils;
import com.lidroid.xutils.BitmapUtils;

public class FragmentAboutUs extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aboutus, null, false);
		
		TextView name = (TextView) view.findViewById(R.id.userinfo_name);
		name.setText("歇会儿      版本:V" + Config.getSoftver());
		return view;
	}

	@Override
	protected void setClick(View view) {
		view.findViewById(R.id.aboutus_cleandata).setOnClickListener(this);
		view.findViewById(R.id.aboutus_checkversion).setOnClickListener(this);
		view.findViewById(R.id.aboutus_connectus).setOnClickListener(this);
	}

	@Override
	protected String fragmentTitle() {
		return "关于我们";
	}

	@Override
	protected void requestDate() {
	}

	@Override
	protected void inflateContent() {
	}

	/**
	 * 版本检测
	 */
	private void checkVersion() {
		Utils.log("版本检测 ，当前版本："+Config.getSoftvercode()+", 渠道号："+Config.getChid());
		updateParser = new ParserVersionUpdate();
		// Stored in mHttpUtils so the base class's error handler and onStart check can see it; the
		// loading indicator is turned off before execute.
		mHttpUtils = new HttpRequestUtils(getActivity(), updateParser, this);
		mHttpUtils.isShowLoading = false;
		mHttpUtils.execute();
	}

	private ParserVersionUpdate updateParser;

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {
		if (mUpload instanceof ParserVersionUpdate) {
			ParserVersionUpdate parser = (ParserVersionUpdate) mUpload;
			// A non-blank download link means an update exists, and its content, link and upgrade
			// flag feed the dialog; otherwise the user is told the version is current.
			if (!StringUtils.isBlank(parser.href)) {
				new DialogUtil(getActivity()).showVersionCheck("版本更新", parser.content, parser.href, parser.isUpgrade, null);
			} else {
				Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onClickView(View view) {
		if (view.getId() == R.id.aboutus_cleandata) {
			// Clearing goes through a fresh BitmapUtils built on this activity.
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.clearCache();
			Toast.makeText(getActivity(), "缓存清楚完毕", Toast.LENGTH_LONG).show();
		} else if (view.getId() == R.id.aboutus_checkversion) {
			checkVersion();
		} else if (view.getId() == R.id.aboutus_connectus) {
			PhoneInfo.CallDial(getActivity(), "4000000000");
		}
	}
}
