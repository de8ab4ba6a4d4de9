/*
 * One image and its caption, with a helper that turns a JSON array into a list.
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片：地址和说明
 */
public class PictrueBean implements Serializable {
	public String image;
	public String caption;

	/** 解析图片列表 [{image,caption}]，没有时返回空列表 */
	public static ArrayList<PictrueBean> parserList(JSONArray array) {
		ArrayList<PictrueBean> list = new ArrayList<PictrueBean>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Each element must be a JSON object: optJSONObject returns null for anything
				// else, and the next line would then throw.
				JSONObject obj = array.optJSONObject(i);
				PictrueBean bean = new PictrueBean();
				bean.image = obj.optString("image");
				bean.caption = obj.optString("caption");
				list.add(bean);
			}
		}
		return list;
	}
}
