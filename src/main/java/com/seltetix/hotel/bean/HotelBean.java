/*
 * Detail text and images for one place, parsed from JSON.
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 商家详情：介绍和图片(相对地址)
 */
public class HotelBean implements Serializable {
	public String introduce;
	public String hotelDesc;
	public ArrayList<PictrueBean> imageList = new ArrayList<PictrueBean>();

	public void parser(JSONObject obj) {
		introduce = obj.optString("introduce");
		hotelDesc = obj.optString("hotelDesc");
		// Replaces imageList outright; with no images array the result is a new empty list, never
		// null.
		imageList = PictrueBean.parserList(obj.optJSONArray("images"));
	}
}
