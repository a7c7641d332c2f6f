/*
 * Base for Robolectric tests of the home list. Before each test it starts MainActivity with the
 * bundled station.json, registers one local receiver for the two click actions and collects every
 * broadcast in sent. Its helpers find the ListView, its BlockFactory and on-screen cells, click
 * views and drain the main looper, and wait for work handed back from other threads. They also
 * make a small PNG with its md5 and a file url, so image loading runs without a network.
 */
package com.mirabex.tunekast3.verticalui;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.activities.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity with the app's station data and records the broadcasts its cells send.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	/**
	 * The actions the receiver listens for; a test reads the matching intents from sent in the
	 * order they arrived.
	 */
	static final String CLICKED = "com.mirabex.WQXAFM.sliderOrCurrentMasterItemClicked";
	static final String MENU = "com.mirabex.WQXAFM.menuItemClicked";

	protected MainActivity activity;
	/**
	 * Filled as broadcasts are delivered; LocalBroadcastManager.sendBroadcast delivers through the
	 * main looper, so a test should idle before reading this list.
	 */
	protected final List<Intent> sent = new ArrayList<Intent>();

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		};
		// Registered after setup, so broadcasts sent while the activity starts are not recorded.
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(CLICKED));
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(MENU));
		// Runs the tasks posted during start-up before the test begins.
		idle();
	}

	protected ListView list() {
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected BlockFactory factory() {
		return (BlockFactory) list().getAdapter();
	}

	/**
	 * @return the index-th cell of this class on screen
	 */
	protected <T extends View> T cell(Class<T> type, int index) {
		ListView list = list();
		for (int i = 0; i < list.getChildCount(); i++) {
			// index counts down only over matching children, so index 1 returns the second cell of
			// that class; only rows that are currently laid out are searched.
			if (type.isInstance(list.getChildAt(i)) && index-- == 0) {
				return type.cast(list.getChildAt(i));
			}
		}
		throw new AssertionError("No " + type.getSimpleName() + " on screen");
	}

	protected void click(View view) {
		view.performClick();
		// Runs what the click posted, broadcasts included.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until done holds, for work that other threads hand back to it.
	 */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 seconds. It returns without failing when done never
		// holds, so the test must assert afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	protected static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 2 by 2 bitmap encoded as PNG: small, but decodable.
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	protected static String md5(byte[] bytes) throws Exception {
		// Formats the digest the same way as the check in checkAndLoadImage, so a value made here
		// passes that check.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}

	/**
	 * @return the url of a new file holding these bytes
	 */
	protected static String fileUrl(byte[] bytes) throws Exception {
		File file = File.createTempFile("image", ".png");
		Files.write(file.toPath(), bytes);
		// A file: URI, which URL.openStream can read, so image loads in tests need no network.
		return file.toURI().toString();
	}
}
