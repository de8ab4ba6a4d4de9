/*
 * Loads the home screen item list with an empty JSON body by POST. Only an array response is
 * handled: each element becomes a HomeItemBean in homeItemList.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.bean.HomeItemBean;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserHome implements InterfaceParser{

	/**
	 * Null until getDataBase(JSONArray) runs; each such call replaces the list instead of
	 * appending.
	 */
	public ArrayList<HomeItemBean> homeItemList;
	
	@Override
	public void getDataBase(JSONObject object) throws Exception {
		
	}

	@Override
	public void getDataBase(JSONArray jsonArray) throws Exception {
		homeItemList = new ArrayList<HomeItemBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// optJSONObject yields null for entries that are not objects, and that null is passed
			// on to parser.
			JSONObject object = jsonArray.optJSONObject(i);
			HomeItemBean homeItem = new HomeItemBean();
			homeItem.parser(object);
			homeItemList.add(homeItem);
		}
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/publicservice/v1/app/scenes?";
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
		return new JSONObject();
	}

}
