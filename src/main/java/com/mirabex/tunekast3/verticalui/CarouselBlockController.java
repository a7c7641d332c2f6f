/*
 * Holds no state of its own: it reads and advances the shownIndex of the CarouselBlockData it is
 * given, and copies the shown item's fields into a carousel cell.
 */
package com.mirabex.tunekast3.verticalui;

import org.json.JSONObject;

/**
 * Shows a carousel's current item in its cell and moves it on to the next one.
 */
public class CarouselBlockController {

	private final BlockFactory factory;

	public CarouselBlockController(BlockFactory factory) {
		this.factory = factory;
	}

	public BlockFactory getFactory() {
		return factory;
	}

	public void bind(VerticalViewCarouselCell cell, CarouselBlockData carousel) {
		JSONObject item = carousel.items.optJSONObject(carousel.shownIndex);
		cell.analyticsEvent = new AnalyticsEvent(item.optString("analytics_event"));
		cell.setTitleText(item.optString("title"));
		// The counter is one-based: shownIndex 0 of 3 items shows 1 of 3.
		cell.setCounterText(carousel.shownIndex + 1, carousel.items.length());
		cell.setUrl(item.optString("url"));
		cell.setDestType(item.optString("dest_type"));
		cell.setLine1(item.optString("line1"));
		cell.setNextScreenTitle(item.optString("next_screen_title"));
		cell.setImgUrl(item.optString("img_url"));
		cell.setImgMd5(item.optString("img_md5"));
		cell.setImageLogicalName(item.optString("logical_name"));
		cell.setPauseAudio(carousel.pauseAudio);
		cell.showCaptions(carousel.captions);
		// Set before loading, so the cell can call back into this controller.
		cell.setCarouselController(this);
		// Runs last, after the image url, md5 and logical name have been set.
		cell.loadImageFromCache();
	}

	public void moveToNext(CarouselBlockData carousel) {
		// Wraps round at the end: index 2 of 3 items becomes 0.
		carousel.shownIndex = (carousel.shownIndex + 1) % carousel.items.length();
	}
}
