/*
 * Deletes a set of orders for a contact phone, sending the order numbers together with the code.
 * The JSON body lists each OrderBean's orderNo under orderNos; the string body carries only
 * contactPhone. Both parse callbacks ignore the response.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.bean.OrderBean;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserDelOrder implements InterfaceParser {

	public boolean result;
	public ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();

	private String phone;
	private String code;
	/**
	 * Must be non-null before setPostJSONParams, whose for-each loop dereferences it.
	 */
	public ArrayList<OrderBean> orderNos;

	public ParserDelOrder(String phone, String code,
			ArrayList<OrderBean> orderNos) {
		super();
		this.phone = phone;
		this.code = code;
		this.orderNos = orderNos;
	}

	@Override
	public void getDataBase(JSONObject object) throws Exception {

	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {

	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/publicservice/v1/api/orderDel?";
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
			object.put("contactPhone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	@Override
	public JSONObject setPostJSONParams() {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		// Order numbers keep list order; two beans with the same orderNo give a repeated entry.
		for (OrderBean b : orderNos) {
			array.put(b.orderNo);
		}
		try {
			object.put("contactPhone", phone);
			object.put("orderNos", array);
			// If code is null, JSONObject.put removes the key rather than storing null.
			object.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
