/*
 * Base of every list cell: it holds the controller and the row it shows, and gives the init and
 * clear hooks that the adapter calls.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A cell of the vertical home list. BlockFactory sets the controller and calls initialize() once,
 * then binds an item to it, and clears it with clearBlockData() before each reuse.
 */
public class VerticalItemView extends RelativeLayout {

	/**
	 * Set by BlockFactory on a fresh cell before initialize. It is not cleared on reuse, since the
	 * cell stays in the same list.
	 */
	protected VerticalUiController controller;
	protected BlockItem data;
	protected AnalyticsEvent analyticsEvent;

	public VerticalItemView(Context context) {
		super(context);
	}

	public VerticalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Looks up the cell's views once the controller is set; the cells extend it.
	 */
	public void initialize() {
	}

	public void clearBlockData() {
		// Only the base fields are reset here.
		data = null;
		analyticsEvent = null;
	}

	public BlockItem getData() {
		return data;
	}
}
