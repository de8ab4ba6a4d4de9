/*
 * Converts amounts kept in fen (hundredths of a yuan) and hundredths of a percent into display
 * strings, turns color text into ARGB ints, and formats distances given in meters.
 */
package com.seltetix.hotel.util;

import android.text.TextUtils;

public class NumberUtil {
	
	public static final String YUAN = "¥"; 

	public static double  formatToYuan(long fen) {
		return fen / 100.0;
	}

	public static String  toYuanStr(long fen) {
		return String.format("%.2f", fen / 100.0);
	}

	public static String getYuanStr(Object obj) {
		// The format needs a floating value such as Double or Float. Passing a Long or Integer
		// makes String.format throw IllegalFormatConversionException.
		return YUAN + String.format("%.2f",obj);
	}

	public static String getYuanFromFen(long fen) {
		return getYuanStr(formatToYuan(fen));
	}

	public static String getPercentStr(long percent) {
		// The input is in hundredths of a percent, so 1250 gives "12.5%".
		return String.valueOf(percent / 100.0) + "%";
	}

	/**
	 * int getColor
	 *
	 * @param str  #FF0000  or ff0000  or FF987656
	 * @return
	 */
	public static int parserStrHax(String str){

		if(TextUtils.isEmpty(str) || "null".equals(str)){
			str = "FF3D8EC9";
		}
		try {

			if(str.startsWith("0x")){
				str = str.replaceAll("0x","");
			}else if (str.startsWith("#")) {
				str = str.replaceAll("#","");
			}

			// Six hex digits get an opaque alpha byte, so "#FF0000" becomes "FFFF0000".
			if(str.length() == 6){
				str = "FF" + str;
			}

			// The string is parsed as a long and then cast, so 8-digit values above 7FFFFFFF
			// become negative ints, which is the usual ARGB form.
			return (int) Long.parseLong(str, 16);

		}catch (Exception e){
		}
		return 0xFF336699;
	}

	/**
	 *
	 * @param mete  meters,
	 * @return
	 */
	public static String parserMete(int mete){
		// 999 gives "999米", and 1500 gives "1.5公里", rounded to one decimal.
		return mete < 1000 ? mete+"米" : String.format("%.1f",mete/1000.0d)+"公里";
	}

}
