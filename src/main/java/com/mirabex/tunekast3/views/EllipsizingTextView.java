/*
 * Adds nothing to AutoEllipsizedTextView: its constructors only pass their arguments through, so
 * it behaves the same and ellipsizes at the end.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.util.AttributeSet;

public class EllipsizingTextView extends AutoEllipsizedTextView {

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
