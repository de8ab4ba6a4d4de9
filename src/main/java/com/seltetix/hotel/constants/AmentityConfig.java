/*
 * Maps amenity keys to drawable resource ids, filled once in a static block when the class loads,
 * so callers can look up the icon for each amenity string.
 */
package com.seltetix.hotel.constants;

import com.seltetix.hotel.R;

import java.util.HashMap;

public class AmentityConfig {
    public static HashMap<String, Integer> AmentityMap = new HashMap<String, Integer>();
    static {
    	AmentityMap.put("wifi", R.drawable.icon_amenity_1);//wifi
    	AmentityMap.put("park", R.drawable.icon_amenity_2);//停车位
    	AmentityMap.put("shower", R.drawable.icon_amenity_3);//淋浴
    	
    	AmentityMap.put("bath", R.drawable.icon_amenity_4);//浴缸
    	AmentityMap.put("fax", R.drawable.icon_amenity_5);//传真
    	AmentityMap.put("phone", R.drawable.icon_amenity_6);
    	
    	AmentityMap.put("drink", R.drawable.icon_amenity_7);//饮料
    	AmentityMap.put("food", R.drawable.icon_amenity_8);//煮食器具
    	AmentityMap.put("paper", R.drawable.icon_amenity_9);//文具套装
    	
    	// This second put for "phone" replaces the earlier entry, so the map ends with eleven keys
    	// and "phone" resolves to icon_amenity_10.
    	AmentityMap.put("phone", R.drawable.icon_amenity_10);//独立电话
    	AmentityMap.put("tv", R.drawable.icon_amenity_11);//电视
    	AmentityMap.put("cooling", R.drawable.icon_amenity_12);//空调
    }
}
