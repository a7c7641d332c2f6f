/*
 * A carousel cell that shows an image under a rounded white caption box, which holds a title and a
 * "current / total" counter, and broadcasts a local intent describing its destination when tapped.
 * The owning code fills the navigation and image fields through setters, and the click listener
 * reads them only at tap time, so values set after initialize still apply. If pauseAudio is set
 * and a carousel controller is attached, a tap first pauses whichever of radio or episode is
 * playing and records that on the bound CarouselBlockData. clearBlockData resets the text and
 * navigation fields for reuse, while loadImageFromCache loads the picture through the vertical UI
 * controller's carousel atlas cache.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.AutoEllipsizedTextView;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;

public class VerticalViewCarouselCell  extends VerticalItemView {
	private TextView titleView = null;
	private TextView counterView = null;
	private RoundedImageView imageView = null;
	private LinearLayout textBoxLayout = null;
	/**
	 * The empty-string defaults, which clearBlockData restores, mean that a tap before the setters
	 * run broadcasts empty extras rather than nulls.
	 */
	private String url = "";
	private boolean pauseAudio = false;
	private String destType = "";
	private String nextScreenTitle = "";
	private String line1 = "";
	private String imgUrl = "";
	private String imgMd5 = "";
	/**
	 * Cache key for loadImageFromCache; an empty value skips loading, and clearBlockData does not
	 * reset it.
	 */
	private String imageLogicalName = "";
	/**
	 * Both audio pausing on tap and image loading need this; while it is null, both are skipped.
	 */
	private CarouselBlockController carouselController = null;

	public VerticalViewCarouselCell(Context context) {
		super(context);
	}

	public VerticalViewCarouselCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalViewCarouselCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initialize() {
		super.initialize();

		// The same radius rounds the caption box background and the image corners, so their curves
		// match.
		float radius = controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);
		Drawable txtBoxDrawable = ColorChanger.buildRoundedDrawable(getContext(), radius, Color.WHITE, true, true, true, true);

		// The layout view must really be an AutoEllipsizedTextView, or this cast throws.
		titleView = (AutoEllipsizedTextView) findViewById(R.id.vertical_view_carousel_title);
		// Only left padding is set, a quarter of the radius in pixels; a 16 px radius gives 4 px.
		titleView.setPadding(controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4, 0, 0, 0);
		counterView = findViewById(R.id.vertical_view_carousel_counter);
		textBoxLayout = findViewById(R.id.vertical_view_carousel_text_box);
		textBoxLayout.setBackgroundDrawable(txtBoxDrawable);

		imageView = findViewById(R.id.vertical_view_carousel_image);
		imageView.setRadius(radius);
		// Starts the title empty until setTitleText is called.
		clearText();

		setClickable(true);

		// Fields are read when the tap happens, not when the listener is created.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction("com.mirabex.WQXAFM.sliderOrCurrentMasterItemClicked");
				i.putExtra("action_type", destType);
				i.putExtra("action_url", url);
				// The analytics name is attached only when an event exists and reports itself
				// supported.
				if (analyticsEvent != null && analyticsEvent.supported()) {
					i.putExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
				}
				// Radio is checked first, and the else-if means at most one source is paused per
				// tap.
				if (pauseAudio && carouselController != null) {
					if (carouselController.getFactory().getMainActivity().getAudioServiceController().isRadioPlaying()) {
						carouselController.getFactory().getMainActivity().getAudioServiceController().pauseRadio();
						// Both levels of data are null-checked before the cast; the inner data is
						// assumed to be CarouselBlockData.
						if (getData() != null && getData().getData() != null) {
							((CarouselBlockData) getData().getData()).setRadioWasPaused(true);
						}
					} else if (carouselController.getFactory().getMainActivity().getAudioServiceController().isEpisodePlaying()) {
						carouselController.getFactory().getMainActivity().getAudioServiceController().pauseEpisode();
						if (getData() != null && getData().getData() != null) {
							((CarouselBlockData) getData().getData()).setEpisodeWasPaused(true);
						}
					}
				}
				i.putExtra("line1", line1);
				i.putExtra("line2", nextScreenTitle);
				i.putExtra("img_url", imgUrl);
				i.putExtra("img_md5", imgMd5);
				// A LocalBroadcastManager broadcast reaches only receivers registered with it
				// inside this app process.
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
			}
		});
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * For example, setCounterText(3, 10) shows "3 / 10"; the values are not range-checked.
	 */
	public void setCounterText(int current, int total) {
		counterView.setText(String.valueOf(current) + " / " + String.valueOf(total));
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getCounterView() {
		return counterView;
	}

	public LinearLayout getTextBoxLayout() {
		return textBoxLayout;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDestType(String destType) {
		this.destType = destType;
	}

	public void setLine1(String line) {
		this.line1 = line;
	}

	public void setNextScreenTitle(String nextScreenTitle) {
		// A null or empty title falls back to the string resource, so after this setter the field
		// is non-empty until clearBlockData empties it.
		if (TextUtils.isEmpty(nextScreenTitle)) {
			this.nextScreenTitle = getContext().getString(R.string.default_title_for_web_view_cell);
		} else {
			this.nextScreenTitle = nextScreenTitle;
		}
	}

	public void setImgMd5(String imgMd5) {
		this.imgMd5 = imgMd5;
	}

	public void setImgUrl(String url) {
		imgUrl = url;
	}

	/**
	 * Assumes the image's parent is a RelativeLayout. Before initialize, imageView is null and the
	 * call does nothing.
	 */
	public void setImageSize(int width, int height) {
		if (this.imageView != null) {
			RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			parms.width = width;
			parms.height = height;
			imageView.setLayoutParams(parms);
		}
	}

	public void setPauseAudio(boolean pause) {
		pauseAudio = pause;
	}

	/**
	 * imageLogicalName, carouselController and the loaded image are left in place.
	 */
	@Override
	public void clearBlockData() {
		super.clearBlockData();
		titleView.setText("");
		counterView.setText("");
		url = "";
		destType = "";
		line1 = "";
		imgUrl = "";
		nextScreenTitle = "";
		imgMd5 = "";
		pauseAudio = false;
	}

	public void clearText() {
		titleView.setText("");
	}

	public void setCarouselController(CarouselBlockController carouselController) {
		this.carouselController = carouselController;
	}

	public void setImageLogicalName(String logicalName) {
		this.imageLogicalName = logicalName;
	}

	/**
	 * Hands the logical name, URL and MD5 to the vertical UI controller together with the carousel
	 * atlas cache.
	 */
	public void loadImageFromCache() {
		if (carouselController != null && !TextUtils.isEmpty(imageLogicalName)) {
			VerticalUiController verticalController = this.carouselController.getFactory().verticalUi();
			LogFactory.get().i(VerticalViewCarouselCell.class, "CAROUSEL: loading = " + imageLogicalName);
			verticalController.checkAndLoadImage(
					imageLogicalName,
					this.imgUrl,
					this.imgMd5,
					this.imageView,
					verticalController.getCarouselMasterAtlasCache(),
					null,
					null,
					true
			);
		}
	}

	public void showCaptions(boolean show) {
		// GONE rather than INVISIBLE, so hidden captions take no layout space.
		textBoxLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
