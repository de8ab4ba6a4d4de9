/*
 * Requests a dynamic code for a phone number by POST; the string body and the JSON body both
 * contain only phone, and the response is not read into any field.
 */
package com.seltetix.hotel.parser;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserGetCode implements InterfaceParser {

	public boolean result;
	private String phone;

	public ParserGetCode(String phone) {
		super();
		this.phone = phone;
	}

	@Override
	public void getDataBase(JSONObject object) throws Exception {
		
	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {
		
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/publicservice/v1/dynamicCode?";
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
		// Same content as setPostJSONParams, built separately and returned as text.
		JSONObject object = new JSONObject();
		try {
			// A null phone makes put drop the key, leaving an empty object.
			object.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	@Override
	public JSONObject setPostJSONParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
