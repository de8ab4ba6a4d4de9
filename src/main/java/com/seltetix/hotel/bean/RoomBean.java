/*
 * One room type parsed from JSON, with its price plans. Each plan gets a back link to this room,
 * and the room keeps the place passed in, so a plan on its own reaches both room name and place.
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房型及其价格计划
 */
public class RoomBean implements Serializable {
	public PlaceBean hotelBean;
	public String roomName;
	public ArrayList<RoomPriceBean> planRoomPrice = new ArrayList<RoomPriceBean>();

	public RoomBean(PlaceBean hotelBean) {
		this.hotelBean = hotelBean;
	}

	public void parser(JSONObject obj) {
		roomName = obj.optString("roomName");
		JSONArray plans = obj.optJSONArray("plans");
		if (plans != null) {
			for (int i = 0; i < plans.length(); i++) {
				JSONObject plan = plans.optJSONObject(i);
				RoomPriceBean price = new RoomPriceBean();
				// RoomListAdapter reads roomName through this link.
				price.roomBean = this;
				price.planId = plan.optInt("planId");
				price.planRoomName = plan.optString("planRoomName");
				price.warmTips = plan.optString("warmTips");
				price.price = plan.optInt("price");
				price.paytype = plan.optInt("paytype");
				price.confirmtype = plan.optInt("confirmtype");
				price.remain = plan.optInt("remain");
				// Plans are appended, so the list keeps them in array order.
				planRoomPrice.add(price);
			}
		}
	}
}
