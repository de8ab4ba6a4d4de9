/*
 * One order parsed from JSON, plus isSelected, which parser never sets and OrderListAdapter
 * toggles in selection mode.
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 订单
 */
public class OrderBean implements Serializable {
	public String orderNo;
	public String hotelName;
	public String hotelPhone;
	public String orderTime;
	public String arriveTime;
	/**
	 * totalPrice is kept as the server's text, not as a number.
	 */
	public String totalPrice;
	public int status;
	public int payWay; // 0 前台支付 1 在线支付
	public boolean isSelected; // 删除时是否选中

	public void parser(JSONObject obj) {
		orderNo = obj.optString("orderNo");
		hotelName = obj.optString("hotelName");
		hotelPhone = obj.optString("hotelPhone");
		orderTime = obj.optString("orderTime");
		arriveTime = obj.optString("arriveTime");
		totalPrice = obj.optString("totalPrice");
		// status is compared with HotelConfig codes such as CONFIRM_SUCCESS; a missing value reads
		// as 0.
		status = obj.optInt("status");
		payWay = obj.optInt("payWay");
	}
}
