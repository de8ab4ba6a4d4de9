/*
 * Stand-in for the Alipay payment SDK (a billing service that cannot run here): pay() answers at once that
 * the user cancelled. Only a test's own call to setPaid(true) makes it answer paid; the app never calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** 只给测试用 */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
