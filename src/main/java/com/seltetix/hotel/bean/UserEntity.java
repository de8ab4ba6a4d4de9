/*
 * Gives one access point to the signed-in user's phone and code. The instance holds no values;
 * every getter and setter goes through a new SharedPre on the given context.
 */
package com.seltetix.hotel.bean;

import android.content.Context;

import com.seltetix.hotel.util.SharedPre;
import com.seltetix.hotel.util.StringUtils;

import java.io.Serializable;

/**
 * 登录用户(单例)：手机号和验证码存在 SharedPre 里
 */
public class UserEntity implements Serializable {
	private static final String KEY_PHONE = "user_phone";
	private static final String KEY_CODE = "user_code";
	private static UserEntity user;

	public static UserEntity getUser() {
		if (user == null) {
			user = new UserEntity();
		}
		return user;
	}

	/** 手机号和验证码都有才算登录 */
	public boolean isLogin(Context context) {
		// Both values must be non-blank, so a phone alone does not count as logged in.
		return !StringUtils.isBlank(getPhone(context)) && !StringUtils.isBlank(getCode(context));
	}

	public String getPhone(Context context) {
		return new SharedPre(context).getStringValue(KEY_PHONE);
	}

	public void setPhone(Context context, String phone) {
		save(context, KEY_PHONE, phone);
	}

	public String getCode(Context context) {
		return new SharedPre(context).getStringValue(KEY_CODE);
	}

	public void setCode(Context context, String code) {
		save(context, KEY_CODE, code);
	}

	// null 时删除
	private void save(Context context, String key, String value) {
		SharedPre pre = new SharedPre(context);
		// Passing null removes the key instead of storing it; an empty string is saved as is.
		if (value == null) {
			pre.removeKey(key);
		} else {
			pre.saveStringValue(key, value);
		}
	}
}
