/*
 * One home-page scene parsed from JSON; a missing sceneId reads as 0 and missing strings as "".
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 首页场景
 */
public class HomeItemBean implements Serializable {
	public int sceneId;
	public String name;
	public String picture;

	public void parser(JSONObject obj) {
		sceneId = obj.optInt("sceneId");
		name = obj.optString("name");
		picture = obj.optString("picture");
	}
}
