/*
 * Clips all its drawing to a rounded rectangle. The radius and the corner flags are turned into
 * the radii array when they are set, and each draw rebuilds the clip path from the current size.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView, background included, drawn inside a rectangle whose enabled corners are rounded.
 */
public class RoundedImageView extends ImageView {

	private final Path clip = new Path();
	private final RectF bounds = new RectF();
	// Two radii (x, y) a corner, set when the radius or the corners change rather than every draw.
	private final float[] radii = new float[8];
	private float radius;
	/**
	 * All four corners start enabled, but radius starts at 0, so the view draws square until
	 * setRadius is called.
	 */
	private boolean[] corners = { true, true, true, true };

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		updateRadii();
	}

	public void setCornersEnabled(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
		corners = new boolean[] { topLeft, topRight, bottomRight, bottomLeft };
		updateRadii();
	}

	private void updateRadii() {
		for (int i = 0; i < radii.length; i++) {
			// i / 2 maps each x, y pair to one corner: radius 10 with only top-left and
			// bottom-left set gives {10,10,0,0,0,0,10,10}.
			radii[i] = corners[i / 2] ? radius : 0;
		}
		// Redraws so the new shape shows at once.
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// Bounds come from the current size on each draw, so a resize needs no extra call.
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radii, Path.Direction.CW);
		// Overriding draw rather than onDraw makes the clip cover the background too, which draw
		// paints.
		canvas.clipPath(clip);
		super.draw(canvas);
	}
}
