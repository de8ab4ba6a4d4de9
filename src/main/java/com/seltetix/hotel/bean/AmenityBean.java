/*
 * Plain serializable holder for one amenity's name and drawable resource id.
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;

/**
 * 设施：名称和图标(0 为无图标)
 */
public class AmenityBean implements Serializable {
	public String name;
	public int res;
}
