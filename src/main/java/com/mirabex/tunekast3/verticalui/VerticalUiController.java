/*
 * Builds one station's home list and the services its cells share. The constructor wires its
 * helpers from the activity's current StationProfile, then builds the BlockFactory adapter and the
 * ListView. A main-looper Handler drives a self-rescheduling step that advances every carousel
 * every five seconds. The same handler hands downloaded images back to the UI thread.
 * checkAndLoadImage downloads on a new thread for each call and uses the ImageView tag to drop
 * results that arrive after the view was given another url.
 */
package com.mirabex.tunekast3.verticalui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.ListView;

import com.axhive.logging.LogFactory;
import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.ChangeMultistationHelper;
import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.ui.utils.Calculations;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The vertical home list of one station: its ListView and adapter, the helpers its cells use, the
 * carousel auto-scroll timer and the image loader.
 */
public class VerticalUiController {

	private static final long AUTO_SCROLL_DELAY_MS = 5000;

	private final MainActivity mainActivity;
	/**
	 * Bound to the main looper, so everything posted here, the timer step and image results alike,
	 * runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Calculations calculations;
	private final UiManager uiManager;
	private final ChangeMultistationHelper changeMultistationHelper;
	// Carousel images by logical name, each with the md5 it was checked against.
	private final Map<String, Pair<String, Bitmap>> carouselMasterAtlasCache = new HashMap<String, Pair<String, Bitmap>>();
	private final BlockFactory blockFactory;
	private final ListView listView;
	/**
	 * Gates the timer step: when false, the pending step runs once, does nothing and is not
	 * rescheduled.
	 */
	private boolean autoScrollEnabled = true;

	private final Runnable autoScrollStep = new Runnable() {
		@Override
		public void run() {
			// Each run schedules the next one 5000 ms later, so one post keeps the carousels
			// moving until the step is cancelled or disabled.
			if (autoScrollEnabled) {
				blockFactory.showNextCarouselItems();
				handler.postDelayed(this, AUTO_SCROLL_DELAY_MS);
			}
		}
	};

	public VerticalUiController(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		calculations = new Calculations(mainActivity);
		// The activity's StationProfile must already be set when this runs.
		uiManager = new UiManager(mainActivity.getStationProfile());
		changeMultistationHelper = new ChangeMultistationHelper(mainActivity);
		// Built after the helpers, because BlockFactory reads the activity's profile through this
		// controller in its constructor.
		blockFactory = new BlockFactory(this);
		listView = new ListView(mainActivity) {
			@Override
			public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
				// A layout takes focus to the list for a moment; a focused search field keeps it
				// instead, so its focus listener does not run, relayout and empty it every frame.
				return hasFocus() || super.requestFocus(direction, previouslyFocusedRect);
			}
		};
		listView.setAdapter(blockFactory);
	}

	public void startAutoScrollTimer() {
		// Cancelling first keeps at most one step pending, so the start in onCreate followed by
		// the one in onResume does not double the rate.
		cancelAutoScrollTimer();
		handler.postDelayed(autoScrollStep, AUTO_SCROLL_DELAY_MS);
	}

	public void cancelAutoScrollTimer() {
		handler.removeCallbacks(autoScrollStep);
	}

	/**
	 * Only sets the flag; once a disabled step has stopped, startAutoScrollTimer is needed to run
	 * the timer again.
	 */
	public void enableAutoScrollTimer() {
		autoScrollEnabled = true;
	}

	public void disableAutoScrollTimer() {
		autoScrollEnabled = false;
	}

	/**
	 * Drops the shown image and shows the placeholder colour.
	 */
	public void refreshImageBackground(ImageView imageView) {
		// A null tag makes any download still in flight for this view skip it.
		imageView.setTag(null);
		imageView.setImageDrawable(null);
		imageView.setBackgroundResource(R.color.image_placeholder);
	}

	/**
	 * Shows the image cached under logicalName with this md5 at once; else fetches url off the main
	 * thread, checks its md5 when checkMd5 is set, scales it to x by y pixels when both are given, then
	 * caches it (when there is a cache) and shows it, unless the view was given another image since.
	 */
	public void checkAndLoadImage(final String logicalName, final String url, final String md5, final ImageView imageView,
			final Map<String, Pair<String, Bitmap>> cache, final Integer x, final Integer y, final boolean checkMd5) {
		Pair<String, Bitmap> cached = cache == null ? null : cache.get(logicalName);
		// TextUtils.equals also matches two nulls, so an entry stored with a null md5 is hit by a
		// null md5.
		if (cached != null && TextUtils.equals(cached.first, md5)) {
			imageView.setTag(url);
			imageView.setImageBitmap(cached.second);
			return;
		}
		refreshImageBackground(imageView);
		// The tag marks the url this view now wants; a later call with another url replaces it.
		imageView.setTag(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					byte[] bytes = in.readAllBytes();
					// %032x pads with leading zeros, so a digest that starts with zero still gives
					// 32 hex digits, and equalsIgnoreCase accepts an upper-case md5. On a mismatch
					// the view keeps its placeholder and nothing is cached.
					if (checkMd5 && !String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))).equalsIgnoreCase(md5)) {
						LogFactory.get().e(VerticalUiController.class, "Image md5 mismatch: " + url);
						return;
					}
					Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					// Scaled only when both x and y are given; one of them alone is ignored.
					final Bitmap bitmap = x != null && y != null ? Bitmap.createScaledBitmap(decoded, x, y, true) : decoded;
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The cache is written on the main thread, so its HashMap is only
							// updated there.
							if (cache != null) {
								cache.put(logicalName, Pair.create(md5, bitmap));
							}
							// Only the newest request is shown: a reused cell that moved from url
							// A to url B ignores A's late result, though A is still cached.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// Any failure while opening, reading, hashing or scaling is logged, and the
					// placeholder stays.
					LogFactory.get().e(VerticalUiController.class, "Fail to load image " + url + ": " + e);
				}
			}
		}).start();
	}

	/**
	 * Exposed so it can be passed to checkAndLoadImage. Entries last as long as this controller,
	 * so each station swap starts with an empty cache.
	 */
	public Map<String, Pair<String, Bitmap>> getCarouselMasterAtlasCache() {
		return carouselMasterAtlasCache;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public ListView getListView() {
		return listView;
	}

	public BlockFactory getBlockFactory() {
		return blockFactory;
	}

	public Calculations getCalculations() {
		return calculations;
	}

	public UiManager getUiManager() {
		return uiManager;
	}

	public ChangeMultistationHelper getChangeMultistationHelper() {
		return changeMultistationHelper;
	}

	public Handler getHandler() {
		return handler;
	}
}
