/*
 * Builds a payment-check POST request for one order number and keeps the "sign" string read from
 * the object response. The request body is a JSON object holding only orderNo; neither query
 * parameters nor a string body are supplied.
 */
package com.seltetix.hotel.parser;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserAlipay implements InterfaceParser {
	
	public String orderNo;
	public String sign;

	public ParserAlipay(String orderNo) {
		super();
		this.orderNo = orderNo;
	}

	@Override
	public void getDataBase(JSONObject object) throws Exception {
		// optString gives an empty string rather than null when the response lacks "sign".
		sign = object.optString("sign");
	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {
		
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/publicservice/v1/app/ali/payCheck?";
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
		return null;
	}

	@Override
	public JSONObject setPostJSONParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("orderNo", orderNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

}
