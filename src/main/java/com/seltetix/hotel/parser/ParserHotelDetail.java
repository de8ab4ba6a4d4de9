/*
 * Fetches details of one business, where type selects a hotel, rest room, spa or tea endpoint and
 * the matching id key in the JSON body. An object response is parsed into a fresh HotelBean in
 * hotel, replacing any earlier one; array responses are ignored.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.bean.HotelBean;
import com.seltetix.hotel.constants.HotelConfig;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserHotelDetail implements InterfaceParser {

	public HotelBean hotel;
	public boolean result;
	private int hotelId;
	private int type;
	
	public ParserHotelDetail(int type,int hotelId) {
		super();
		this.type = type;
		this.hotelId = hotelId;
	}

	@Override
	public void getDataBase(JSONObject object) throws Exception {
		// Assigned before parsing, so if parser throws, hotel still refers to this new bean.
		hotel = new HotelBean();
		hotel.parser(object);
	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {
		
	}

	@Override
	public String getUrl() {
		// An unmatched type leaves the URL as an empty string, unlike ParserComment, which returns
		// null in that case.
		String url = "";
		switch(type) {
		case HotelConfig.BUSINESS_TYPE_HOTEL:
			url = "http://203.0.113.20/hotel/v1/app/hotelInfo?";
			break;
		case HotelConfig.BUSINESS_TYPE_REST:
			url = "http://203.0.113.20:8089/restroom/v1/app/restRoomInfo?";
			break;
		case HotelConfig.BUSINESS_TYPE_SPA:
			url = "http://203.0.113.10/publicservice/v1/app/spaInfo?";
			break;
		case HotelConfig.BUSINESS_TYPE_COFFEE:
			url = "http://203.0.113.10/publicservice/v1/app/teaInfo?";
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
		// String body is the JSON body serialized, so both stay in step.
		return setPostJSONParams().toString();
	}

	@Override
	public JSONObject setPostJSONParams() {
		JSONObject object = new JSONObject();
		try {
			switch(type) {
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
				// For an unmatched type the body stays an empty object.
				object.put("teaId", hotelId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
