/*
 * Drives the first carousel cell through taps, image loading, auto scroll and the caption switch.
 * It checks the intents recorded in sent, the audio controller's playback state and the pause
 * flags on the cell's CarouselBlockData. Data is edited in place on the bound JSON or the station
 * profile and takes effect only once the list is rebound with notifyDataSetChanged or the station
 * is shown again.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.mirabex.tunekast3.controllers.AudioServiceController;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URI;
import java.time.Duration;

public class CarouselCellTest extends AppTestBase {

	private VerticalViewCarouselCell carousel() {
		return cell(VerticalViewCarouselCell.class, 0);
	}

	/**
	 * Goes through the bound cell on every call rather than keeping a reference, so later asserts
	 * see the flags the cell's taps set.
	 */
	private CarouselBlockData carouselData() {
		return (CarouselBlockData) carousel().getData().getData();
	}

	/**
	 * Registers the URL with Robolectric's shadow media player as 60000 ms of media with no
	 * preparation delay, so the controller can prepare and start a player on it.
	 */
	private static void play(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void tapSendsTheItemAndPausesTheRadioFirstThenTheEpisode() throws Exception {
		play("https://stream.example.com/radio");
		play("https://stream.example.com/episode");
		AudioServiceController audio = activity.getAudioServiceController();
		audio.playRadio("https://stream.example.com/radio");
		audio.playEpisode("https://stream.example.com/episode");

		// The first tap pauses only the radio: the episode keeps playing and only radioWasPaused
		// is set, while the intent carries the morning item's fields.
		click(carousel());
		Intent first = sent.get(0);
		assertEquals(CLICKED, first.getAction());
		assertEquals("web1", first.getStringExtra("action_type"));
		assertEquals("https://one.example.com/morning", first.getStringExtra("action_url"));
		assertEquals("Morning Show", first.getStringExtra("line1"));
		assertEquals("Mornings", first.getStringExtra("line2"));
		assertEquals("https://img.example.com/morning.png", first.getStringExtra("img_url"));
		assertEquals("5d41402abc4b2a76b9719d911017c592", first.getStringExtra("img_md5"));
		assertEquals("carousel_morning", first.getStringExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT"));
		assertFalse(audio.isRadioPlaying());
		assertTrue(audio.isEpisodePlaying());
		assertTrue(carouselData().radioWasPaused);
		assertFalse(carouselData().episodeWasPaused);

		// With the radio already paused, the second tap pauses the episode instead.
		click(carousel());
		assertFalse(audio.isEpisodePlaying());
		assertTrue(carouselData().episodeWasPaused);

		// Nothing playing: nothing to pause, the click is still sent.
		carouselData().radioWasPaused = false;
		// Both flags are still true from the earlier taps, so they are reset here to show that the
		// third tap sets neither.
		carouselData().episodeWasPaused = false;
		click(carousel());
		// Every tap is sent, three in all, whether or not anything was paused.
		assertEquals(3, sent.size());
		assertFalse(carouselData().radioWasPaused || carouselData().episodeWasPaused);
	}

	@Test
	public void imageIsCheckedCachedAndShownAgainFromTheCache() throws Exception {
		byte[] png = png();
		String url = fileUrl(png);
		JSONObject morning = carouselData().items.getJSONObject(0);
		// Points the morning item at a local file whose md5 matches its bytes, then rebinds so the
		// cell starts loading it.
		morning.put("img_url", url).put("img_md5", md5(png));
		factory().notifyDataSetChanged();
		// The image arrives asynchronously, so the test polls until a drawable is set.
		waitFor(() -> carousel().getImageView().getDrawable() != null);
		BitmapDrawable shown = (BitmapDrawable) carousel().getImageView().getDrawable();
		// The bitmap shown is the same instance stored as the second element of the cache entry
		// keyed by the item's logical name.
		assertSame(shown.getBitmap(), factory().verticalUi().getCarouselMasterAtlasCache().get("carousel_morning").second);

		// Shown again with no fetch: the file is gone.
		new File(URI.create(url)).delete();
		// After the file is deleted, rebinding must reuse the cached bitmap; getting the same
		// Bitmap instance back shows that nothing was loaded again.
		factory().verticalUi().refreshImageBackground(carousel().getImageView());
		factory().notifyDataSetChanged();
		idle();
		assertSame(shown.getBitmap(), ((BitmapDrawable) carousel().getImageView().getDrawable()).getBitmap());

		// An md5 that does not match: nothing shown or cached, and logged.
		String mismatch = "Image md5 mismatch: " + fileUrl(png);
		// The prefix "Image md5 mismatch: " is 20 characters, so substring(20) is the new file's
		// URL. The md5 of a different one-byte array does not match the PNG, and the new logical
		// name keeps the earlier cache entry out of play.
		morning.put("logical_name", "carousel_other").put("img_url", mismatch.substring(20)).put("img_md5", md5(new byte[1]));
		factory().notifyDataSetChanged();
		// Waits for the error log under the VerticalUiController tag, then lets the main looper
		// settle before checking that no drawable was set.
		waitFor(() -> ShadowLog.getLogsForTag("VerticalUiController").stream().anyMatch(log -> log.msg.equals(mismatch)));
		idle();
		assertTrue(ShadowLog.getLogsForTag("VerticalUiController").stream().anyMatch(log -> log.msg.equals(mismatch)));
		assertNull(carousel().getImageView().getDrawable());
		assertFalse(factory().verticalUi().getCarouselMasterAtlasCache().containsKey("carousel_other"));
	}

	@Test
	public void autoScrollShowsTheNextItemUntilStopped() {
		// Five seconds of main-looper time moves the carousel one step to the second item, and a
		// tap then sends that item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Top 40 Countdown", carousel().getTitleView().getText().toString());
		assertEquals("2 / 3", carousel().getCounterView().getText().toString());
		click(carousel());
		assertEquals("Web", sent.get(0).getStringExtra("line2"));
		// Ten more seconds gives two more steps at that pace, from 2 / 3 to 3 / 3 and then back to
		// 1 / 3 after the last item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("1 / 3", carousel().getCounterView().getText().toString());

		// Once disabled, the timer no longer advances the carousel.
		factory().verticalUi().disableAutoScrollTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("1 / 3", carousel().getCounterView().getText().toString());
		factory().verticalUi().enableAutoScrollTimer();
		factory().verticalUi().startAutoScrollTimer();
		// Enabling, starting and then at once cancelling also leaves the carousel where it was.
		factory().verticalUi().cancelAutoScrollTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("1 / 3", carousel().getCounterView().getText().toString());
	}

	@Test
	public void captionBoxIsHiddenWithoutCaptions() throws Exception {
		activity.getStationProfile().getBlocks().getJSONObject(0).put("captions", false);
		// The block JSON was edited in place, so station 1 is shown again and the carousel is
		// bound from it with captions off.
		activity.showStation(1);
		idle();
		assertEquals(View.GONE, carousel().getTextBoxLayout().getVisibility());
	}
}
