package com.seltetix.hotel;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest { 
    /**
     * Holds the custom permission name this app declares, as a constant.
     */
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
