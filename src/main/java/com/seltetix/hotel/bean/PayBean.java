/*
 * Has no parsing, so callers fill each field by hand; being Serializable, it can be passed in an
 * Intent or Bundle.
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;

/**
 * 下单结果，提交页传给结果页
 */
public class PayBean implements Serializable {
	public PlaceBean hotelBean;
	public String amount;
	public String loginName;
	public String loginName2;
	public String loginPhone;
	public String arriveTime;
	public String loginTime;
	public String orderTime;
	public String orderNum;
	public String roomName;
	public String planRoomName;
	public String remind;
	public int paytype;
	public int confirmtype;
	public int remain;
	public boolean isSuccess;
}
