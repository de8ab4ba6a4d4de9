package com.seltetix.hotel.bean;

import java.io.Serializable;

/**
 * https 切换：打开时把 domain 换成 base
 */
public class SwitchHttpsBean implements Serializable {
	/**
	 * When off, domain and base are not used.
	 */
	public boolean on;
	public String domain;
	public String base;
}
