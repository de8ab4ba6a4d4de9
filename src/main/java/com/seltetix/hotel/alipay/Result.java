/*
 * Parses the raw payment result string and maps its status code to display text. Call parseResult
 * before either getter, or both return null.
 */
package com.seltetix.hotel.alipay;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付结果：resultStatus={..};memo={..};result={..}
 */
public class Result {

	private static final Pattern PATTERN = Pattern
			.compile("resultStatus=\\{(.*?)\\};memo=\\{(.*?)\\};result=\\{(.*)\\}", Pattern.DOTALL);
	private static final Map<String, String> STATUS = new HashMap<String, String>();

	static {
		STATUS.put("9000", "支付成功");
		STATUS.put("8000", "正在处理中");
		STATUS.put("4000", "订单支付失败");
		STATUS.put("6001", "用户中途取消");
		STATUS.put("6002", "网络连接出错");
	}

	private String rawResult;
	private String resultStatus;
	private String memo;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		Matcher m = PATTERN.matcher(rawResult);
		if (m.find()) {
			resultStatus = m.group(1);
			memo = m.group(2);
		}
	}

	/** "9000" 为支付成功 */
	public String getResultCode() {
		return resultStatus;
	}

	/** 要显示的结果文字 */
	public String getResultStatus() {
		// A code that is not in STATUS, or no parsed code at all, falls back to memo. For example
		// "6001" gives "用户中途取消".
		String text = STATUS.get(resultStatus);
		return text != null ? text : memo;
	}
}
