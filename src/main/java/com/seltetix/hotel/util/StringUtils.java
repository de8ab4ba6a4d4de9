/*
 * String checks: blank means null or only whitespace, and the filter needs the whole text to match
 * the regex.
 */
package com.seltetix.hotel.util;

import java.util.regex.Pattern;

public class StringUtils {

	/** null 或只有空白 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 整串符合正则时返回 true */
	public static boolean stringFilter(String text, String regEx) {
		// The pattern is compiled again on each call.
		return Pattern.compile(regEx).matcher(text).matches();
	}
}
