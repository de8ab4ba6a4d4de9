/*
 * Runs a payment through the Alipay SDK's PayTask off the main thread and hands the raw result
 * string to the caller's Handler, where Result can parse it.
 */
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

	public AlipayUtils(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
	}

	/** 订单信息由服务器签好后经 onPayClick 传入，这里的订单值不再另用 */
	public AlipayUtils(Activity activity, String orderNum, String name, String roomName, String amount, Handler handler) {
		// The order values are not stored; only the activity and the handler are kept.
		this(activity, handler);
	}

	/** 在子线程调用支付，原始结果发给 Handler */
	public void onPayClick(final String orderInfo) {
		new Thread() {
			@Override
			public void run() {
				// pay blocks until the payment flow finishes, which is why it runs on a worker
				// thread.
				String result = new PayTask(mActivity).pay(orderInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
