/*
 * Reads dimension resources through the context's Resources: dimen keeps the float pixel value,
 * and dimenInPixels gives getDimensionPixelSize's rounded int.
 */
package com.mirabex.tunekast3.ui.utils;

import android.content.Context;

/**
 * Dimension resources in pixels.
 */
public class Calculations {

	private final Context context;

	public Calculations(Context context) {
		this.context = context;
	}

	public float dimen(int resId) {
		return context.getResources().getDimension(resId);
	}

	public int dimenInPixels(int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}
}
