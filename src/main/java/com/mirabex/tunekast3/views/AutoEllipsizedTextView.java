/*
 * Sets end ellipsizing in every constructor, so views built in code and views inflated from XML
 * both cut long text at the end.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that ends text too long for it with an ellipsis.
 */
public class AutoEllipsizedTextView extends TextView {

	public AutoEllipsizedTextView(Context context) {
		super(context);
		// Set after super, so it overrides any ellipsize attribute given in XML.
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public AutoEllipsizedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public AutoEllipsizedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
