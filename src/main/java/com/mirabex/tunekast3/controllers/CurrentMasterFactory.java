/*
 * Adapts a current_playing block's JSON to the item interface its cell displays, without copying
 * any field.
 */
package com.mirabex.tunekast3.controllers;

import org.json.JSONObject;

/**
 * Makes the currently playing item of a current_playing block.
 */
public class CurrentMasterFactory {

	/**
	 * The current playing cell gets its item through these six string getters only.
	 */
	public interface CurrentPlayingDisplayableItem {
		String playDisplayableGetCellAtmType();

		String playDisplayableGetCellAtmUrl();

		String playDisplayableGetTitle();

		String playDisplayableGetDescription();

		String playDisplayableGetCellImageUrl();

		String playDisplayableGetCellImageMd5();
	}

	public static CurrentPlayingDisplayableItem createDisplayableItem(final JSONObject block) {
		// Each getter reads the block again on every call, so later edits to the JSONObject show
		// through. optString gives an empty string rather than null for a missing key. The getters
		// map in order to atm_type, atm_url, title, description, img_url and img_md5.
		return new CurrentPlayingDisplayableItem() {
			@Override
			public String playDisplayableGetCellAtmType() {
				return block.optString("atm_type");
			}

			@Override
			public String playDisplayableGetCellAtmUrl() {
				return block.optString("atm_url");
			}

			@Override
			public String playDisplayableGetTitle() {
				return block.optString("title");
			}

			@Override
			public String playDisplayableGetDescription() {
				return block.optString("description");
			}

			@Override
			public String playDisplayableGetCellImageUrl() {
				return block.optString("img_url");
			}

			@Override
			public String playDisplayableGetCellImageMd5() {
				return block.optString("img_md5");
			}
		};
	}
}
