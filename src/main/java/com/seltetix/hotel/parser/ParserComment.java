/*
 * Fetches one page of comments for a hotel, rest room, spa or tea business, chosen by type. The
 * type picks both the endpoint and the id key in the JSON body, and the page number is turned into
 * a record offset. Each array response appends parsed CommentBean entries to commentList, so
 * reusing an instance accumulates pages.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.bean.CommentBean;
import com.seltetix.hotel.constants.HotelConfig;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserComment implements InterfaceParser {

	/**
	 * Grows across calls to getDataBase(JSONArray); it is never cleared here.
	 */
	public ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();
	private int maxCount;
	private int startIndex;
	private int type;
	private int hotelId;

	public ParserComment(int type, int hotelId,
			int startIndex, int maxCount) {
		super();
		this.type = type;
		this.hotelId = hotelId;
		this.startIndex = startIndex;
		this.maxCount = maxCount;
	}

	@Override
	public void getDataBase(JSONObject object) throws Exception {

	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.optJSONObject(i);
			CommentBean comment = new CommentBean();
			comment.parser(object);
			commentList.add(comment);
		}

	}

	@Override
	public String getUrl() {
		// Stays null when type matches none of the four business constants.
		String url = null;
		switch (type) {
		case HotelConfig.BUSINESS_TYPE_HOTEL:
			url = "http://203.0.113.20/hotel/v1/app/hotelComment?";
			break;
		case HotelConfig.BUSINESS_TYPE_REST:
			url = "http://203.0.113.20:8089/restroom/v1/app/restRoomComment?";
			break;
		case HotelConfig.BUSINESS_TYPE_SPA:
			url = "http://203.0.113.10/publicservice/v1/app/spaComment?";
			break;
		case HotelConfig.BUSINESS_TYPE_COFFEE:
			url = "http://203.0.113.10/publicservice/v1/app/teaComment?";
			break;
		}
		return url;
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
		// String body is the same JSON as setPostJSONParams, serialized.
		return setPostJSONParams().toString();
	}

	@Override
	public JSONObject setPostJSONParams() {
		JSONObject object = new JSONObject();
		try {
			switch (type) {
			case HotelConfig.BUSINESS_TYPE_HOTEL:
				object.put("hotelId", hotelId);
				break;
			case HotelConfig.BUSINESS_TYPE_REST:
				object.put("restRoomId", hotelId);
				break;
			case HotelConfig.BUSINESS_TYPE_SPA:
				object.put("spaId", hotelId);
				break;
			case HotelConfig.BUSINESS_TYPE_COFFEE:
				// With an unmatched type no id key is added, but limit is still sent.
				object.put("teaId", hotelId);
			}
			JSONObject limit = new JSONObject();
			// startIndex is a page number: page 2 with maxCount 10 sends offset 20.
			limit.put("startIndex", startIndex * maxCount);
			limit.put("maxCount", maxCount);
			object.put("limit", limit);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
