/*
 * Part of the Baidu SDK stand-ins (not a Baidu class): reads gazetteer.txt, the few places that the
 * location, geocoding and suggestion stand-ins name instead of asking Baidu's servers.
 */
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Gazetteer {

	public static class Place {
		public final String city;
		public final String name;
		public final String address;
		public final LatLng location;

		Place(String city, String name, String address, LatLng location) {
			this.city = city;
			this.name = name;
			this.address = address;
			this.location = location;
		}
	}

	private static List<Place> places;

	public static synchronized List<Place> places() {
		if (places == null) {
			places = load();
		}
		return places;
	}

	public static Place nearest(LatLng point) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : places()) {
			double d = DistanceUtil.getDistance(point, p.location);
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		return best;
	}

	/** "上海" 与 "上海市" 算同一城市；city 为空时不限城市 */
	public static boolean inCity(Place place, String city) {
		if (city == null || city.trim().length() == 0) {
			return true;
		}
		return trimCity(place.city).equals(trimCity(city.trim()));
	}

	private static String trimCity(String city) {
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private static List<Place> load() {
		List<Place> list = new ArrayList<Place>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					Gazetteer.class.getResourceAsStream("gazetteer.txt"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t");
					list.add(new Place(f[0], f[1], f[2],
							new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("gazetteer.txt unreadable", e);
		}
		return list;
	}
}
