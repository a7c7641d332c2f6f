/*
 * Pairs a family name with a text-size scale; getTypeface asks the platform for a normal-style
 * typeface of that family on each call.
 */
package com.mirabex.tunekast3.ui.utils;

import android.graphics.Typeface;

/**
 * A font family of the platform and the scale its text sizes take.
 */
public class CustomFont {

	private final String family;
	private final float scale;

	public CustomFont(String family, float scale) {
		this.family = family;
		this.scale = scale;
	}

	public Typeface getTypeface() {
		return Typeface.create(family, Typeface.NORMAL);
	}

	public float getScale() {
		return scale;
	}
}
