/*
 * Phone login screen: the user requests an SMS code, then submits the phone number and code. A
 * successful login stores both on the shared UserEntity and replaces this screen with the order
 * list. After each code request the code button stays disabled for 60 seconds. The request time is
 * saved through SharedPre under "getcodetime", so onCreateView can resume a countdown left from an
 * earlier visit. timeHandler drives the countdown by posting itself again once a second, and
 * onDestroy removes its pending messages.
 */
package com.seltetix.hotel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.UserEntity;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserGetCode;
import com.seltetix.hotel.parser.ParserLogin;
import com.seltetix.hotel.util.DialogUtil;
import com.seltetix.hotel.util.SharedPre;
import com.seltetix.hotel.util.StringUtils;
import com.seltetix.hotel.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class FragmentLogin extends BaseFragment{
	private Button loginBtn;
	private EditText phoneText,codeText;
	private TextView getCode;
	private SharedPre mSharedPre;
	/**
	 * Milliseconds left in the cooldown; 1000 is subtracted before each displayed step.
	 */
	private long lastTime;
	private Timer timer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_login, null, false);
		phoneText=(EditText) view.findViewById(R.id.login_phone);
		codeText=(EditText) view.findViewById(R.id.login_code);
		getCode=(TextView) view.findViewById(R.id.login_get_code);
		loginBtn=(Button) view.findViewById(R.id.login_btn);
		mSharedPre=new SharedPre(getActivity());
		// A code requested 20 s ago gives 40000. A time a minute or more old gives zero or less,
		// which leaves the button enabled.
		lastTime=60000-(System.currentTimeMillis()-mSharedPre.getLongValue("getcodetime"));
		Utils.log("lasttime = "+lastTime);
		setCodeLast();
		return view;
	}

	@Override
	protected void requestDate() {
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser mUpload) {
		if(mUpload instanceof ParserGetCode){
			new DialogUtil(getActivity()).showCustomDialog("短信验证码稍后会以短信的形式下发到输入的手机号");
		}else if(mUpload instanceof ParserLogin){
			ParserLogin parser=(ParserLogin) mUpload;
			// Phone and code come from the parser's fields, not from the text boxes.
			UserEntity.getUser().setPhone(getActivity(), parser.phone);
			UserEntity.getUser().setCode(getActivity(), parser.code);
			finish();
			FragmentOrderlList fragment=new FragmentOrderlList();
			Bundle bundle=new Bundle();
			fragment.setArguments(bundle);
			startFragment(fragment);
		}
	}

	@Override
	protected void setClick(View view) {
		getCode.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		view.findViewById(R.id.about_us_layout).setOnClickListener(this);
	}

	@Override
	protected void inflateContent() {
	}

	@Override
	protected String fragmentTitle() {
		return "我的";
	}

	// counts down the code button once per second; msg.what carries the seconds left
	Handler timeHandler=new Handler(){
		public void handleMessage(Message msg) {
			// Trace from 40000: setCodeLast posts what=39 with 39000 left. Here lastTime drops to
			// 38000, "39" is shown, and 38 is posted one second later. When the message with
			// what=1 arrives, lastTime reaches 0 and the button is re-enabled.
			lastTime-=1000;
			if(lastTime>0){
				getCode.setText("发送中"+msg.what);
				timeHandler.sendEmptyMessageDelayed((int) (lastTime/1000),1000);
			}else{
				setGetCodebtnable(true);
				getCode.setText("获取验证码");
			}
		};
	};

	private void setCodeLast() {
		if(timer!=null)
			timer.cancel();
		timer=new Timer();
		// Integer division means less than a second left, such as 500 ms, counts as finished.
		if(lastTime/1000<=0){
			setGetCodebtnable(true);
			getCode.setText("获取验证码");
		}else{
			setGetCodebtnable(false);
			// The first decrement happens before the immediate message, so the first number posted
			// is one less than the whole seconds left.
			lastTime-=1000;
			timeHandler.sendEmptyMessage((int) (lastTime/1000));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		// Removing pending messages stops the self-posting countdown from touching views after the
		// fragment is destroyed.
		timeHandler.removeCallbacksAndMessages(null);
	}

	private void setGetCodebtnable(boolean enable){
		getCode.setClickable(enable);
		getCode.setEnabled(enable);
	}

	private void requestCode(){
		String phone=phoneText.getText().toString();
		if(StringUtils.isBlank(phone)){
			Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_LONG).show();
		}else if(!Utils.checkPhone(getActivity(), phoneText)){
			Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
		}else{
			ParserGetCode parser=new ParserGetCode(phone);
			mHttpUtils=new HttpRequestUtils(getActivity(), parser, this);
			mHttpUtils.execute();
			// The time is saved when the request is sent, not when the reply arrives, so the
			// cooldown applies even if the request fails.
			mSharedPre.saveLongValue("getcodetime", System.currentTimeMillis());
			lastTime=60000;
			setCodeLast();
		}
	}

	private void loginSubmit() {
		String phone=phoneText.getText().toString();
		String code=codeText.getText().toString();
		if(StringUtils.isBlank(phone)){
			Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_LONG).show();
		}else if(StringUtils.isBlank(code)){
			Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_LONG).show();
		}else if(!Utils.checkPhone(getActivity(), phoneText)){
			Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
		}else if(code.length()<4){
			Toast.makeText(getActivity(), "请输入正确的验证码", Toast.LENGTH_LONG).show();
		}else{
			ParserLogin parser=new ParserLogin(phone, code);
			mHttpUtils=new HttpRequestUtils(getActivity(), parser, this);
			// The login button is handed to the request utility along with the request.
			mHttpUtils.setBtn(loginBtn);
			mHttpUtils.execute();
		}
	}

	@Override
	protected void onClickView(View view) {
		switch (view.getId()) {
		case R.id.login_get_code:
			requestCode();
			MobclickAgent.onEvent(getActivity(), "70001");
			break;
		case R.id.login_btn:
			loginSubmit();
			break;
		case R.id.about_us_layout:
			FragmentAboutUs fragment=new FragmentAboutUs();
			startFragment(fragment);
			break;
		default:
			break;
		}
	}

}
