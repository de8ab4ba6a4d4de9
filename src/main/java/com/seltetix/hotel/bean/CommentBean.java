/*
 * One comment parsed from JSON. Missing text fields become "" as optString does, and a missing or
 * non-numeric score becomes 0.
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评论
 */
public class CommentBean implements Serializable {
	public String userName;
	public String commentDate;
	public String content;
	public double score;

	public void parser(JSONObject obj) {
		userName = obj.optString("userName");
		commentDate = obj.optString("commentDate");
		score = obj.optDouble("score", 0);
		content = obj.optString("content");
	}
}
