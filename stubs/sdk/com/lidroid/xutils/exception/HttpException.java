/*
 * Stand-in for the xUtils 2 request error (no registry serves xUtils 2): carries the HTTP status as its
 * exception code, or (code 0) the I/O exception that stopped the request as its cause.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
