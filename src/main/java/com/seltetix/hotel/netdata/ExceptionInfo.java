package com.seltetix.hotel.netdata;

/**
 * 请求失败信息：state 2 解析错误，3 无网络，4 超时，5 404，6 URL 错误，7 服务器错误，8 联网失败，9 内部错误
 */
public class ExceptionInfo {

	public int state;
	public Exception exception;
	/** 服务器返回的 X-REQUEST-ID */
	public String uuid;

	public ExceptionInfo(int state, Exception exception) {
		this.state = state;
		this.exception = exception;
	}
}
