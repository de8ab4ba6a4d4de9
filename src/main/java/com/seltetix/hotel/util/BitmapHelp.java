/*
 * Lazily creates one shared BitmapUtils on the first call and returns it after that; the context
 * passed to later calls is ignored.
 */
package com.seltetix.hotel.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp
{
    private BitmapHelp()
    {

    }

    private static BitmapUtils bitmapUtils;

    public static BitmapUtils getBitmapUtils(Context appContext)
    {
        if (bitmapUtils == null)
        {
            bitmapUtils = new BitmapUtils(appContext);
        }
        return bitmapUtils;
    }
}
