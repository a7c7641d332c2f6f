/*
 * Turns the station profile's raw font entries and colour strings into a CustomFont and a colour
 * int.
 */
package com.mirabex.tunekast3.ui;

import android.graphics.Color;

import com.mirabex.tunekast3.controllers.StationProfile;
import com.mirabex.tunekast3.ui.utils.CustomFont;

import org.json.JSONObject;

/**
 * The station's theme: its fonts and colours.
 */
public class UiManager {

	private final StationProfile stationProfile;

	public UiManager(StationProfile stationProfile) {
		this.stationProfile = stationProfile;
	}

	public CustomFont getCustomFont(int index) {
		JSONObject font = stationProfile.getFont(index);
		// A font entry without a scale uses 1, which leaves text sizes unchanged.
		return new CustomFont(font.optString("family"), (float) font.optDouble("scale", 1));
	}

	public int asColor(int id) {
		// parseColor turns "#C8C8C8" into the opaque int 0xFFC8C8C8.
		return Color.parseColor(stationProfile.getColor(id));
	}
}
