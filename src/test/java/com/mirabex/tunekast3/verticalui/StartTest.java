/*
 * Checks the list shown at start: 12 cells, with one cell of each kind found at its index and
 * showing the expected text.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mirabex.tunekast3.R;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsACellOfEveryKindWithItsTexts() {
		assertEquals(12, list().getChildCount());
		VerticalViewCarouselCell carousel = cell(VerticalViewCarouselCell.class, 0);
		assertEquals("Morning Show", carousel.getTitleView().getText().toString());
		assertEquals("1 / 3", carousel.getCounterView().getText().toString());
		cell(VerticalViewCurrentPlayingCell.class, 0);
		// The first playlist cell joins its two lines with a newline, while the station link shows
		// only the station name.
		assertEquals("Hits\nToday's favourites", text(cell(VerticalViewPlaylistCell.class, 0), R.id.vertical_view_playlist_text));
		assertEquals("Station Two", text(cell(VerticalViewPlaylistCell.class, 1), R.id.vertical_view_playlist_text));
		assertEquals("Sunny, 24 degrees", text(cell(VerticalViewRssCell.class, 0), R.id.vertical_view_rss_content));
		assertEquals("More", text(cell(VerticalViewMoreCell.class, 2), R.id.vertical_view_more_label));
		assertEquals("Search podcasts", text(cell(VerticalViewPodcastSearchCell.class, 0), R.id.podcast_search_icon_layout));
	}

	/**
	 * Text of the view with the given id inside a cell; the cast throws ClassCastException if that
	 * view is not a TextView.
	 */
	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}
}
