/*
 * Formats dates as Chinese-style strings with the CHINA locale and maps a date to its weekday
 * name.
 */
package com.seltetix.hotel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private static String format(String pattern, Date date) {
		// Builds a new formatter on each call, since SimpleDateFormat keeps mutable state and
		// cannot be shared across threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 2014年01月01日 */
	public static String format_yyyyMMdd_c(Date date) {
		return format("yyyy年MM月dd日", date);
	}

	/** 星期一 */
	public static String format_week(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and subtracting one indexes WEEKS,
		// so Monday gives 2, then index 1, then "星期一".
		return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String format_HH_mm(Date date) {
		return format("HH:mm", date);
	}

	public static String format_yyyyMMdd(Date date) {
		return format("yyyy-MM-dd", date);
	}

	public static String format_yyyyMMdd_HHmmss(Date date) {
		return format("yyyy-MM-dd HH:mm:ss", date);
	}
}
