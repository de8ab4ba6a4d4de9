/*
 * Place search limited to given business types; -1 ids, null search terms and false flags keep
 * those filters out of the request.
 */
package com.seltetix.hotel.parser;

import com.seltetix.hotel.util.Utils;

public class ParserBusiness extends ParserPlace {

	public ParserBusiness(double lat, double lon, int radius, int startIndex,
			int maxCount, int[] businessTypes) {
		super(lat, lon, radius, startIndex, maxCount, -1, null, -1, businessTypes, false, false);
		Utils.log("businesstypes= " + businessTypes);
	}

}
