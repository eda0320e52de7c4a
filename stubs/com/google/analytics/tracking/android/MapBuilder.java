// Stand-in for Google Analytics' MapBuilder (a tracking service, not rebuilt): builds the map of
// one event's values.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> map = new LinkedHashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		// The real MapBuilder uses hit parameter keys such as &ec, not plain names.
		builder.map.put("category", category);
		builder.map.put("action", action);
		builder.map.put("label", label);
		if (value != null)
			builder.map.put("value", value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return map;
	}
}
