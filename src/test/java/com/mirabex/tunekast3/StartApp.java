/*
 * Boots MainActivity under Robolectric with native graphics and renders its window into a bitmap
 * saved as a PNG. It then walks each visible list row and prints the row's class name followed by
 * the texts it shows.
 */
package com.mirabex.tunekast3;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirabex.tunekast3.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host (not a test of the suite): writes a picture of the
 * window to target/start.png and prints the texts of each cell on screen.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setup takes the activity through create, start and resume; idle then runs the
		// main-looper tasks that are already due.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		// Sized from the laid-out decor view, so it must come after setup.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The content frame's first child is the ListView that showStation set.
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder texts = new StringBuilder(list.getChildAt(i).getClass().getSimpleName());
			collectTexts(list.getChildAt(i), texts);
			// Newlines become a literal \n so each row prints on one line, e.g.
			// "VerticalViewPlaylistCell | Title | Subtitle".
			System.out.println(texts.toString().replace("\n", "\\n"));
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Only texts that are shown and have a width count, which leaves out hidden or zero-width
		// TextViews.
		if (view instanceof TextView && view.isShown() && view.getWidth() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
