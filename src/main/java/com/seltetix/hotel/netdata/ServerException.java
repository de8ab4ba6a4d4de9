/*
 * Server-side error with a message and an int code; the one-argument constructor leaves code at 0.
 */
package com.seltetix.hotel.netdata;

public class ServerException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;
	private String opr;

	public ServerException(String msg, int code) {
		super(msg);
		this.code = code;
	}

	public ServerException(String msg) {
		super(msg);
	}

	public int getCode() {
		return code;
	}

	public String getOpr() {
		return opr;
	}
}
