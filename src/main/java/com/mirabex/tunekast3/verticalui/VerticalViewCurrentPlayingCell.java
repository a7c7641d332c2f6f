/*
 * A cell showing the picture of what is currently playing. A tap on either the cell or the picture
 * broadcasts one intent built from the item passed to setDisplayableItem. While no item is set,
 * including after clearBlockData, taps send nothing.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

public class VerticalViewCurrentPlayingCell extends VerticalItemView {

	private ImageView imageView;
	private CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem;

	public VerticalViewCurrentPlayingCell(Context context) {
		super(context);
	}

	public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayableItem(CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem) {
		this.displayableItem = displayableItem;
	}

	@Override
	public void initialize() {

		super.initialize();

		// Picture
		imageView = findViewById(R.id.currentMasterImageView);
		// The picture is made clickable and given the same listener as the cell, so a tap on it is
		// handled identically.
		imageView.setClickable(true);

		setClickable(true);

		OnClickListener imageViewOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read at tap time; when it is null the tap is ignored.
				if (displayableItem != null) {
					Intent i = new Intent();
					i.setAction("com.mirabex.WQXAFM.sliderOrCurrentMasterItemClicked");
					i.putExtra("action_type", displayableItem.playDisplayableGetCellAtmType());
					i.putExtra("action_url", displayableItem.playDisplayableGetCellAtmUrl());
					i.putExtra("line1", displayableItem.playDisplayableGetTitle());
					i.putExtra("line2", displayableItem.playDisplayableGetDescription());
					i.putExtra("img_url", displayableItem.playDisplayableGetCellImageUrl());
					i.putExtra("img_md5", displayableItem.playDisplayableGetCellImageMd5());
					// The analytics name is added only when an event exists and reports itself
					// supported.
					if (analyticsEvent != null && analyticsEvent.supported()) {
						i.putExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
					}
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
				}
			}
		};
		setOnClickListener(imageViewOnClickListener);
		this.imageView.setOnClickListener(imageViewOnClickListener);

	}

	public ImageView getImageView() {
		return imageView;
	}

	@Override
	public void clearBlockData() {
		super.clearBlockData();
		// Dropping the item makes later taps no-ops until setDisplayableItem is called again.
		this.displayableItem = null;
	}
}
