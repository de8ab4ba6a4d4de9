/*
 * Applies a bold condensed sans-serif typeface, created by family name, to the given TextView.
 */
package com.seltetix.hotel.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextUtil {

	/** 价格数字字体（系统自带，无需字体文件） */
	public static void setTextFont(Context context, TextView textView) {
		textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
	}
}
