/*
 * A thin view over one station's JSONObject: every getter reads the object on each call, so
 * nothing is cached or copied.
 */
package com.mirabex.tunekast3.controllers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One station of station.json: its urls, theme colours, fonts and blocks.
 */
public class StationProfile {

	private final JSONObject station;

	public StationProfile(JSONObject station) {
		this.station = station;
	}

	public String getWeatherUrl() {
		return station.optString("weather_url");
	}

	public String getTrafficUrl() {
		return station.optString("traffic_url");
	}

	/**
	 * @return the colour with this id as written, e.g. "#C8C8C8"
	 */
	public String getColor(int id) {
		// Colours are keyed by the id as a decimal string, so id 3 reads colors["3"].
		return station.optJSONObject("colors").optString(String.valueOf(id));
	}

	/**
	 * @return the font at this index, with its family and scale
	 */
	public JSONObject getFont(int index) {
		// optJSONObject returns null for an index past the end of the array.
		return station.optJSONArray("fonts").optJSONObject(index);
	}

	public JSONArray getBlocks() {
		return station.optJSONArray("blocks");
	}
}
