/*
 * Searches places by POST, adding each filter to the body only when it is set, and appends
 * PlaceBean results from the "rt" array to hotelList. Negative ids, a negative latitude, null or
 * empty arrays and false flags all mean no filter, while the paging limit is always sent.
 * Subclasses such as ParserBusiness rely on these sentinels to send a narrower query. Array
 * responses are ignored.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.bean.PlaceBean;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserPlace implements InterfaceParser {

	/**
	 * Holds PlaceBean values despite its name, and grows with each object response.
	 */
	public ArrayList<PlaceBean> hotelList = new ArrayList<PlaceBean>();

	private double lat;
	private double lon;
	private int raidus;
	private int maxCount;
	private int startIndex;
	private int sceneId;
	private int placeId;
	private String[] searchEntrys;
	private int[] businessTypes;

	private boolean isStar = false;
	private boolean lowPrice = false;

	public ParserPlace(double lat, double lon, int raidus, int startIndex,
			int maxCount, int placeId, String[] searchEntrys, int sceneId,
			int[] businessTypes, boolean isStar, boolean lowPrice) {
		super();
		this.lat = lat;
		this.lon = lon;
		this.raidus = raidus;
		this.startIndex = startIndex;
		this.maxCount = maxCount;
		this.placeId = placeId;
		this.sceneId = sceneId;
		this.searchEntrys = searchEntrys;
		this.businessTypes = businessTypes;

		this.isStar = isStar;
		this.lowPrice = lowPrice;
	}

	@Override
	public void getDataBase(JSONObject object) throws Exception {
		JSONArray jsonArray = object.optJSONArray("rt");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject hotelObj = jsonArray.optJSONObject(i);
				PlaceBean hotelBean = new PlaceBean();
				hotelBean.parser(hotelObj);
				hotelList.add(hotelBean);
			}
		}
	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {

	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/publicservice/v1/app/places?";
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
			// placeId -1 leaves the key out; 0 is still sent.
			if (placeId >= 0) {
				object.put("placeId", placeId);
			}
			// The check is on latitude alone: a negative lat drops lat, lon and raidus together,
			// and otherwise lon is sent as given.
			if (lat >= 0) {
				object.put("lat", lat);
				object.put("lon", lon);
				object.put("raidus", raidus);
			}
			// An empty array is treated the same as null and sends no searchEntrys key.
			if (searchEntrys != null && searchEntrys.length > 0) {
				JSONArray searchs = new JSONArray();
				for (String s : searchEntrys) {
					searchs.put(s);
				}
				object.put("searchEntrys", searchs);
			}
			if (sceneId >= 0) {
				object.put("sceneId", sceneId);
			}
			if (businessTypes != null && businessTypes.length > 0) {
				JSONArray business = new JSONArray();
				for (int i : businessTypes) {
					business.put(i);
				}
				object.put("businessTypes", business);
			}

			// Flags are only sent when true; false is never written.
			if (isStar) {
				object.put("star", true);
			}
			if (lowPrice) {
				object.put("lowPrice", true);
			}

			JSONObject limit = new JSONObject();
			// Page number times page size: startIndex 3 with maxCount 20 gives offset 60 and
			// maxCount 20.
			limit.put("startIndex", startIndex * maxCount);
			limit.put("maxCount", maxCount);
			object.put("limit", limit);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object;
	}

}
