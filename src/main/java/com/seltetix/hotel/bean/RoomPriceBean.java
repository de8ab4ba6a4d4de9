/*
 * One price plan; its fields are filled by RoomBean.parser, which also sets roomBean to the owning
 * room.
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;

/**
 * 价格计划(由 RoomBean 解析)
 */
public class RoomPriceBean implements Serializable {
	public RoomBean roomBean;
	public String planRoomName;
	public String warmTips;
	public int price;
	public int planId;
	public int paytype; // 1 前台支付 2 在线支付
	public int confirmtype;
	public int remain;
}
