/*
 * Contract for each request class here: supply endpoint URL, HTTP method, query or body
 * parameters, and fill fields from a JSON object or array response.
 */
package com.seltetix.hotel.parser;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface InterfaceParser {
	
	public String getUrl();
	public HttpRequest.HttpMethod getHttpMethod(); 
	public Map<String, String> setGetParams(); 
	public void getDataBase(JSONObject obj) throws Exception;
	public void getDataBase(JSONArray jsonArray) throws Exception;
	public String setPostParams();
	public JSONObject setPostJSONParams();
}
