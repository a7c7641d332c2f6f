/*
 * State of one carousel row, shared by BlockFactory and CarouselBlockController through
 * package-private fields.
 */
package com.mirabex.tunekast3.verticalui;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A carousel block: its items, the one shown, and which audio a click paused.
 */
public class CarouselBlockData {

	final JSONArray items;
	final boolean pauseAudio;
	final boolean captions;
	/**
	 * Starts at 0; in this code only CarouselBlockController.moveToNext changes it.
	 */
	int shownIndex;
	boolean radioWasPaused;
	boolean episodeWasPaused;

	public CarouselBlockData(JSONObject block) {
		items = block.optJSONArray("items");
		// When the key is missing, pause_audio defaults to false and captions to true.
		pauseAudio = block.optBoolean("pause_audio");
		captions = block.optBoolean("captions", true);
	}

	public void setRadioWasPaused(boolean radioWasPaused) {
		this.radioWasPaused = radioWasPaused;
	}

	public void setEpisodeWasPaused(boolean episodeWasPaused) {
		this.episodeWasPaused = episodeWasPaused;
	}
}
