/*
 * Fetches prices for a place held in hotelBean, whose type picks the endpoint, the id key and how
 * the response is read. For a hotel, each entry of "roomPrices" becomes a RoomBean; for any other
 * type the whole response becomes one RoomBean with an empty name. Rooms are appended to roomList.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.bean.PlaceBean;
import com.seltetix.hotel.bean.RoomBean;
import com.seltetix.hotel.constants.HotelConfig;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserRoomPrice implements InterfaceParser {
	
	/**
	 * Must be non-null: getUrl, the body and parsing all read its type.
	 */
	public PlaceBean hotelBean;
	public ArrayList<RoomBean> roomList = new ArrayList<RoomBean>();
	public boolean result;
	
	public ParserRoomPrice(PlaceBean hotelBean) {
		super();
		this.hotelBean = hotelBean;
	}

	@Override
	public void getDataBase(JSONObject object) throws Exception {
		if(hotelBean.type == HotelConfig.BUSINESS_TYPE_HOTEL) {
			JSONArray array = object.optJSONArray("roomPrices");
			if(array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject priceObj = array.optJSONObject(i);
					RoomBean room = new RoomBean(hotelBean);
					room.parser(priceObj);
					roomList.add(room);
				}
			}
		} else {
			RoomBean room = new RoomBean(hotelBean);
			room.parser(object);
			// Set after parsing, overriding any name that parser read.
			room.roomName = "";
			roomList.add(room);
		}
	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {
		
	}

	@Override
	public String getUrl() {
		// Every type other than the hotel constant, spa and tea included, uses the rest room
		// endpoint.
		return hotelBean.type == HotelConfig.BUSINESS_TYPE_HOTEL ? "http://203.0.113.20/hotel/v1/app/hotelPrice?":
		"http://203.0.113.20:8089/restroom/v1/app/restRoomPrice?";
	}

	@Override
	public HttpRequest.HttpMethod getHttpMethod() {
		return HttpRequest.HttpMethod.POST;
	}

	@Override
	public Map<String, String> setGetParams() {
		return null;
	}

	@Override
	public String setPostParams() {
		return setPostJSONParams().toString();
	}

	@Override
	public JSONObject setPostJSONParams() {
		JSONObject object = new JSONObject();
		try {
			if(hotelBean.type == HotelConfig.BUSINESS_TYPE_HOTEL) {
				object.put("hotelId", hotelBean.placeid);
			} else {
				// Same rule as getUrl: any non-hotel type sends restRoomId.
				object.put("restRoomId", hotelBean.placeid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
