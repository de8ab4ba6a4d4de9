/*
 * Requests hotels around a coordinate within raidus, one page at a time, and collects HotelBean
 * entries in hotelList. Responses may arrive either as an object with an "rt" array or as a bare
 * array; both paths parse each element the same way and append to the list. The string and JSON
 * bodies carry identical fields.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.bean.HotelBean;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserHotelList implements InterfaceParser {

	/**
	 * Only ever appended to, so a reused instance keeps earlier results.
	 */
	public ArrayList<HotelBean> hotelList = new ArrayList<HotelBean>();
	private int raidus;
	private int maxCount;
	private int startIndex;
	private double lat;
	private double lon;

	public ParserHotelList(double lat, double lon, int raidus, int startIndex,
			int maxCount) {
		super();
		this.lat = lat;
		this.lon = lon;
		this.raidus = raidus;
		this.startIndex = startIndex;
		this.maxCount = maxCount;
	}

	@Override
	public void getDataBase(JSONObject object) throws Exception {
		JSONArray jsonArray = object.optJSONArray("rt");
		// A missing or non-array "rt" adds nothing and raises no error.
		if(jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject hotelObj = jsonArray.optJSONObject(i);
				HotelBean hotelBean = new HotelBean();
				hotelBean.parser(hotelObj);
				hotelList.add(hotelBean);
			}
		}
	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject hotelObj = jsonArray.optJSONObject(i);
			HotelBean hotelBean = new HotelBean();
			hotelBean.parser(hotelObj);
			hotelList.add(hotelBean);
		}
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.20/hotel/v1/app/hotels?";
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
		JSONObject object = new JSONObject();
		try {
			object.put("lat", lat);
			object.put("lon", lon);
			// The key is spelled "raidus" in the body as well as in the field.
			object.put("raidus", raidus);
			JSONObject limit = new JSONObject();
			// startIndex is sent as given, not multiplied by maxCount as in ParserPlace and
			// ParserComment.
			limit.put("startIndex", startIndex);
			limit.put("maxCount", maxCount);
			object.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	@Override
	public JSONObject setPostJSONParams() {
		
		JSONObject object = new JSONObject();
		try {
			object.put("lat", lat);
			object.put("lon", lon);
			object.put("raidus", raidus);
			JSONObject limit = new JSONObject();
			// Same fields as the string body; a change to one must be copied to the other.
			limit.put("startIndex", startIndex);
			limit.put("maxCount", maxCount);
			object.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return object;
	}

}
