/*
 * Process-wide holder for the https switch config. It is created on the first getEntity call, and
 * later calls return that same instance.
 */
package com.seltetix.hotel.bean;

import java.io.Serializable;

/**
 * https 切换配置(单例)，没有配置时为 null
 */
public class SwitchHttpsEntity implements Serializable {
	private static SwitchHttpsEntity entity;
	private SwitchHttpsBean switchHttps;

	public static SwitchHttpsEntity getEntity() {
		if (entity == null) {
			entity = new SwitchHttpsEntity();
		}
		return entity;
	}

	public SwitchHttpsBean getSwitchHttps() {
		return switchHttps;
	}
}
