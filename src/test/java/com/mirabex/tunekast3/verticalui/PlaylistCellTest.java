/*
 * Checks the two playlist cells of the start list. A tap on the first broadcasts its destination
 * with the genre extra. The second is a content type 7 item: it switches the shown station in
 * place when there are several stations, logs and does nothing when its URL names no usable
 * station, and broadcasts a station intent when the app has one station. The weather URL and the
 * list size show which station is current.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mirabex.tunekast3.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PlaylistCellTest extends AppTestBase {

	/**
	 * The second playlist cell's bound JSON; edits to it show only after the list is rebound.
	 */
	private JSONObject stationItem() {
		return (JSONObject) cell(VerticalViewPlaylistCell.class, 1).getData().getData();
	}

	@Test
	public void tapSendsTheDestinationWithTheAdditionalExtras() {
		click(cell(VerticalViewPlaylistCell.class, 0));
		Intent intent = sent.get(0);
		assertEquals(CLICKED, intent.getAction());
		assertEquals("playlist", intent.getStringExtra("action_type"));
		assertEquals("https://one.example.com/hits", intent.getStringExtra("action_url"));
		assertEquals("https://img.example.com/hits.png", intent.getStringExtra("img_url"));
		assertEquals("6d7fce9fee471194aa8b5b6e47267f03", intent.getStringExtra("img_md5"));
		assertEquals("Today's favourites", intent.getStringExtra("line1"));
		assertEquals("Hit list", intent.getStringExtra("line2"));
		assertEquals("pop", intent.getStringExtra("genre"));
		assertEquals("playlist_hits", intent.getStringExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT"));
	}

	@Test
	public void contentType7SwitchesTheListToThatStation() {
		click(cell(VerticalViewPlaylistCell.class, 1));
		// No intent is sent: the switch happens inside the list, which now shows station two's two
		// cells and its news.
		assertTrue(sent.isEmpty());
		assertEquals("https://two.example.com/weather", activity.getStationProfile().getWeatherUrl());
		assertEquals(2, list().getChildCount());
		assertEquals("Station Two news", ((TextView) cell(VerticalViewRssCell.class, 0).findViewById(R.id.vertical_view_rss_content)).getText().toString());
	}

	@Test
	public void aStationIdThatIsNoneIsLoggedAndSendsNothing() throws Exception {
		// A non-numeric id and the id of a station that does not exist; each URL is bound before
		// its tap.
		for (String url : new String[] { "radio://station/two", "radio://station/9" }) {
			stationItem().put("url", url);
			factory().notifyDataSetChanged();
			idle();
			click(cell(VerticalViewPlaylistCell.class, 1));
		}
		// There are two log entries for the two taps, the later one being the parse failure
		// message, and station one with its 12 cells stays shown.
		assertEquals(2, ShadowLog.getLogsForTag("VerticalViewPlaylistCell").size());
		assertEquals("Fail to parse next station id", ShadowLog.getLogsForTag("VerticalViewPlaylistCell").get(1).msg);
		assertTrue(sent.isEmpty());
		assertEquals("https://one.example.com/weather", activity.getStationProfile().getWeatherUrl());
		assertEquals(12, list().getChildCount());
	}

	@Test
	public void contentType7BroadcastsInAOneStationApp() {
		// Dropping the second station leaves one, so the same tap is broadcast with the station's
		// URL and name instead of switching.
		activity.getStations().remove(1);
		click(cell(VerticalViewPlaylistCell.class, 1));
		assertEquals("station", sent.get(0).getStringExtra("action_type"));
		assertEquals("radio://station/2", sent.get(0).getStringExtra("action_url"));
		assertEquals("Station Two", sent.get(0).getStringExtra("line1"));
	}
}
