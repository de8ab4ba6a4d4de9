/*
 * One place parsed from JSON, including its pictures and its amenities resolved to drawable ids.
 * The list adapters read type, lowprice, commentrate, distance and roomAmenitys from it, and
 * RoomBean and PayBean link back to it.
 */
package com.seltetix.hotel.bean;

import com.seltetix.hotel.constants.AmentityConfig;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家(酒店、休息室、SPA、咖啡厅)
 */
public class PlaceBean implements Serializable {
	public int type;
	public int businesstype;
	public int placeid;
	public int commentcount;
	public int lowprice;
	public int distance;
	public double commentrate;
	public double latitude;
	public double longitude;
	public String name;
	public String address;
	public String description;
	public String picture;
	public String phone;
	public String startsaletime;
	public String endsaletime;
	public ArrayList<PictrueBean> imageList = new ArrayList<PictrueBean>();
	public ArrayList<AmenityBean> roomAmenitys = new ArrayList<AmenityBean>();

	public void parser(JSONObject obj) {
		placeid = obj.optInt("placeid");
		type = obj.optInt("type");
		businesstype = obj.optInt("businesstype");
		name = obj.optString("name");
		address = obj.optString("address");
		description = obj.optString("description");
		picture = obj.optString("picture");
		phone = obj.optString("phone");
		startsaletime = obj.optString("startsaletime");
		endsaletime = obj.optString("endsaletime");
		commentcount = obj.optInt("commentcount");
		// Doubles default to 0 when missing, so a place without coordinates reads as 0,0.
		commentrate = obj.optDouble("commentrate", 0);
		lowprice = obj.optInt("lowprice");
		latitude = obj.optDouble("latitude", 0);
		longitude = obj.optDouble("longitude", 0);
		distance = obj.optInt("distance");
		// imageList is replaced, while roomAmenitys below is appended to, so a second parser call
		// on one instance repeats the amenities.
		imageList = PictrueBean.parserList(obj.optJSONArray("images"));

		// 设施：key 对应图标，没有图标的为 0
		JSONArray amenitys = obj.optJSONArray("amenitys");
		if (amenitys != null) {
			for (int i = 0; i < amenitys.length(); i++) {
				JSONObject item = amenitys.optJSONObject(i);
				AmenityBean amenity = new AmenityBean();
				amenity.name = item.optString("name");
				// A key missing from the map gives null, which is stored as 0; AmenityAdapter
				// hides such icons and HotelListAdapter skips them. A known key stores its
				// drawable id.
				Integer res = AmentityConfig.AmentityMap.get(item.optString("key"));
				amenity.res = res == null ? 0 : res;
				roomAmenitys.add(amenity);
			}
		}
	}
}
