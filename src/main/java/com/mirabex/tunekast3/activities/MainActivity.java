/*
 * Loads the "stations" array of assets/station.json once in onCreate and shows the first station.
 * showStation can later swap to another station. Each swap builds a new StationProfile and a new
 * VerticalUiController, and that controller's ListView becomes the content view, so the controller
 * and its carousel timer always belong to the station on screen. onResume and onPause start and
 * cancel that timer. The audio controller is created once and outlives every swap.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.os.Bundle;

import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.controllers.StationProfile;
import com.mirabex.tunekast3.verticalui.VerticalUiController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Home screen: the vertical list of the station read from assets/station.json.
 */
public class MainActivity extends Activity {

	/**
	 * Created once with the activity, so both players persist across station swaps.
	 */
	private final AudioServiceController audioServiceController = new AudioServiceController();
	private JSONArray stations;
	private StationProfile stationProfile;
	private VerticalUiController verticalUiController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any read or parse failure ends start-up, since every later step needs the stations
		// array.
		try (InputStream in = getAssets().open("station.json")) {
			stations = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("stations");
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read station.json", e);
		}
		showStation(stations.optJSONObject(0).optInt("id"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		verticalUiController.startAutoScrollTimer();
	}

	@Override
	protected void onPause() {
		verticalUiController.cancelAutoScrollTimer();
		super.onPause();
	}

	/**
	 * Replaces the list with the blocks of the station with this id.
	 */
	public void showStation(int id) {
		// Stops the old controller's timer first; otherwise its pending step would keep moving the
		// carousels of a list that is no longer shown.
		if (verticalUiController != null) {
			verticalUiController.cancelAutoScrollTimer();
		}
		// stationProfile must be set before the controller is built, because the controller and
		// its BlockFactory read it in their constructors.
		stationProfile = new StationProfile(findStation(id));
		verticalUiController = new VerticalUiController(this);
		setContentView(verticalUiController.getListView());
		verticalUiController.startAutoScrollTimer();
	}

	/**
	 * @return the station with this id, or null when there is none
	 */
	public JSONObject findStation(int id) {
		// Linear scan that returns the first match; optInt gives 0 for a missing id, so a station
		// without an id matches id 0.
		for (int i = 0; i < stations.length(); i++) {
			if (stations.optJSONObject(i).optInt("id") == id) {
				return stations.optJSONObject(i);
			}
		}
		return null;
	}

	public JSONArray getStations() {
		return stations;
	}

	public StationProfile getStationProfile() {
		return stationProfile;
	}

	public AudioServiceController getAudioServiceController() {
		return audioServiceController;
	}
}
