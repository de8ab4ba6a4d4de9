/*
 * Holds shared numeric codes and lookup tables: business types, room pay and confirm types, list
 * types, order status codes with their display labels, and star levels with their labels. The
 * business-type constants 0 to 3 double as indices into BUSINESS_NAME and BUSINESSTYPE, whose
 * entries line up in the same order.
 */
package com.seltetix.hotel.constants;

import java.util.HashMap;

public class HotelConfig {
	public static final int BUSINESS_TYPE_HOTEL = 0;
	public static final int BUSINESS_TYPE_REST = 1;
	public static final int BUSINESS_TYPE_SPA = 2;
	public static final int BUSINESS_TYPE_COFFEE = 3;

	public static final int ROOM_PAYTYPE_NOW = 1;
	public static final int ROOM_PAYTYPE_PRE = 2;

	public static final int ROOM_CONFIRMTYPE_TIMELY = 1;
	public static final int ROOM_CONFIRMTYPE_UNTIMELY = 2;

	public static final int LIST_TYPE_SCENE = 0;
	public static final int LIST_TYPE_BUINESS = 1;
	public static final int LIST_TYPE_SEARCH = 2;
	public static final int LIST_TYPE_OTHER = 3;

	
	public static final int CONFIRM_SUCCESS = 10;// 10-确认成功，等待支付
	public static final int PAY_SUCCESS = 11; // 11-支付成功,等待入住
	public static final int CHECKED_IN = 12; // 12-已入住
	public static final int CHECKED_LEAVED = 13; // 13-已经离店

	/**
	 * Keys are the four order status constants above, 10 to 13; a code outside that range gets
	 * null from get.
	 */
	public static HashMap<Integer, String> OrderStatusMap = new HashMap<Integer, String>();
	static {
		OrderStatusMap.put(10, "确认成功，等待支付");
		OrderStatusMap.put(11, "支付成功,等待入住");
		OrderStatusMap.put(12, "已入住");
		OrderStatusMap.put(13, "已经离店");
	}

	public static final String[] BUSINESS_NAME = new String[] { "钟点房", "休息室", "SPA/足疗/养生", "咖啡厅" };
	public static final int[] BUSINESSTYPE0 = new int[] { 1 };
	public static final int[] BUSINESSTYPE1 = new int[] { 2 };
	public static final int[] BUSINESSTYPE2 = new int[] { 3, 4, 5 };
	public static final int[] BUSINESSTYPE3 = new int[] { 6, 7 };
	/**
	 * Row i holds the codes grouped under BUSINESS_NAME[i]. For example, BUSINESS_TYPE_SPA (2)
	 * selects BUSINESSTYPE2, which holds three codes.
	 */
	public static int[][] BUSINESSTYPE = new int[][] { BUSINESSTYPE0, BUSINESSTYPE1, BUSINESSTYPE2, BUSINESSTYPE3 };
	/**
	 * Maps star counts 1 to 7 to their star-level labels.
	 */
	public static HashMap<Integer, String> HotelStartMap = new HashMap<Integer, String>();
	static {
		HotelStartMap.put(1, "一星级");
		HotelStartMap.put(2, "二星级");
		HotelStartMap.put(3, "三星级");
		HotelStartMap.put(4, "四星级");
		HotelStartMap.put(5, "五星级");
		HotelStartMap.put(6, "六星级");
		HotelStartMap.put(7, "七星级");
	}

}
