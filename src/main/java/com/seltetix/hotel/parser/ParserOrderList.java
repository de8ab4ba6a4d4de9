/*
 * Fetches orders for a contact phone by POST and appends each parsed OrderBean to orderList. The
 * response may be an object wrapping an "rt" array or a bare array; both are handled alike. The
 * JSON body carries contactPhone and code, while the string body carries contactPhone only.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.bean.OrderBean;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserOrderList implements InterfaceParser {

	public boolean result;
	/**
	 * Never cleared here, so repeated parses on one instance accumulate orders.
	 */
	public ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();

	private String phone;
	private String code;

	public ParserOrderList(String phone, String code) {
		super();
		this.phone = phone;
		this.code = code;
	}

	@Override
	public void getDataBase(JSONObject object) throws Exception {
		JSONArray jsonArray = object.optJSONArray("rt");
		// Without an "rt" array the list is left unchanged.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject orderObj = jsonArray.optJSONObject(i);
				OrderBean order = new OrderBean();
				order.parser(orderObj);
				orderList.add(order);
			}
		}
	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject orderObj = jsonArray.optJSONObject(i);
			OrderBean order = new OrderBean();
			order.parser(orderObj);
			orderList.add(order);
		}
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/publicservice/v1/app/orderList?";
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
		JSONObject obj = new JSONObject();
		try {
			// Only contactPhone is included in this form of the body.
			obj.put("contactPhone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	public JSONObject setPostJSONParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("contactPhone", phone);
			// A null code makes put leave the key out.
			object.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
