package com.seltetix.hotel.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AlipayUtils {

	/** 支付结果消息 */
	private static final int SDK_PAY_FLAG = 1;

	private Activity mActivity;
	private Handler mHandler;
	private String orderNum;
	private String name;
	private String roomName;
	private String amount;

	public AlipayUtils(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
	}

	public AlipayUtils(Activity activity, String orderNum, String name, String roomName, String amount, Handler handler) {
		this(activity, handler);
		this.orderNum = orderNum;
		this.name = name;
		this.roomName = roomName;
		this.amount = amount;
	}

	/** 在子线程调用支付，原始结果发给 Handler */
	public void onPayClick(final String orderInfo) {
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(mActivity).pay(orderInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
