/*
 * Wraps an event name; supported is false for a null or empty name, and optString gives an empty
 * name for a missing key.
 */
package com.mirabex.tunekast3.verticalui;

import android.text.TextUtils;

/**
 * The analytics event an item names, sent along with its click.
 */
public class AnalyticsEvent {

	private final String name;

	public AnalyticsEvent(String name) {
		this.name = name;
	}

	public boolean supported() {
		return !TextUtils.isEmpty(name);
	}

	public String getAnalyticsEventName() {
		return name;
	}
}
