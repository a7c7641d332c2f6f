/*
 * Taps each other kind of cell and checks the intent it sends. Current playing items and some RSS
 * items go out as clicked-item intents with their fields, while more cells and the weather and
 * traffic RSS items go out as menu intents. It also checks the more cell's styling, the four-line
 * RSS text and the guards that stop a tap from sending. Finally it checks that the current
 * playing, playlist and RSS images load from a local file whose md5 matches.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;

import org.json.JSONObject;
import org.junit.Test;

public class TapCellsTest extends AppTestBase {

	/**
	 * Checks that an intent is a menu intent carrying the given menu name, event name, next-screen
	 * URL and title.
	 */
	private void assertMenu(Intent intent, String menu, String event, String url, String title) {
		assertEquals(MENU, intent.getAction());
		assertEquals(menu, intent.getStringExtra("com.mirabex.WQXAFM.menuItemExtras"));
		assertEquals(event, intent.getStringExtra("com.mirabex.WQXAFM.EXTRA_APP_REF_NAME"));
		assertEquals(url, intent.getStringExtra("nxt_scrn_url"));
		assertEquals(title, intent.getStringExtra("nxt_scrn_title"));
	}

	@Test
	public void currentPlayingTapsSendTheItemUntilCleared() {
		VerticalViewCurrentPlayingCell cell = cell(VerticalViewCurrentPlayingCell.class, 0);
		click(cell);
		// The cell and its image view both send, and both intents carry the same on-air item.
		click(cell.getImageView());
		assertEquals(2, sent.size());
		for (Intent intent : sent) {
			assertEquals(CLICKED, intent.getAction());
			assertEquals("radio", intent.getStringExtra("action_type"));
			assertEquals("https://stream.example.com/one", intent.getStringExtra("action_url"));
			assertEquals("Now on air", intent.getStringExtra("line1"));
			assertEquals("The Morning Show", intent.getStringExtra("line2"));
			assertEquals("https://img.example.com/onair.png", intent.getStringExtra("img_url"));
			assertEquals("26ab0db90d72e28ad0ba1e22ee510510", intent.getStringExtra("img_md5"));
		}
		// Without block data a tap sends nothing, so the count stays at 2.
		cell.clearBlockData();
		click(cell);
		assertEquals(2, sent.size());
	}

	@Test
	public void moreCellsUseTheStationThemeAndSendTheirMenu() {
		VerticalViewMoreCell weather = cell(VerticalViewMoreCell.class, 0);
		TextView label = weather.findViewById(R.id.vertical_view_more_label);
		// Expected styling: normal sans-serif, text 1.2 times the vui_item_more_text_size
		// dimension within 0.01, and #1E88E5 as the line's background colour.
		assertEquals(Typeface.create("sans-serif", Typeface.NORMAL), label.getTypeface());
		assertEquals(1.2f * activity.getResources().getDimension(R.dimen.vui_item_more_text_size), label.getTextSize(), 0.01);
		assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) weather.findViewById(R.id.vertical_view_more_line).getBackground()).getColor());

		// A cell that is not ready ignores taps; once ready it sends.
		weather.setReady(false);
		click(weather);
		assertTrue(sent.isEmpty());
		weather.setReady(true);
		click(weather);
		click(cell(VerticalViewMoreCell.class, 1));
		click(cell(VerticalViewMoreCell.class, 2));
		// The weather and traffic cells send the MenuActions menu names and events with station
		// one's URLs.
		assertMenu(sent.get(0), MenuActions.WEATHER_MENU_NAME, MenuActions.EVENT_WEATHER, "https://one.example.com/weather", "Weather");
		assertMenu(sent.get(1), MenuActions.TRAFFIC_NAME, MenuActions.EVENT_TRAFFIC, "https://one.example.com/traffic", "Traffic");
		Intent plain = sent.get(2);
		// The third cell sends the literal name news as both menu and event, repeats its
		// next-screen URL as view_type, and adds its source URL and extended data.
		assertMenu(plain, "news", "news", "https://news.example.com/all", "All news");
		assertEquals("https://news.example.com/all", plain.getStringExtra("view_type"));
		assertEquals("https://news.example.com/feed", plain.getStringExtra("src_url"));
		assertEquals("section=local", plain.getSerializableExtra("EXTENDED_DATA"));
	}

	@Test
	public void rssCellsShowFourLinesAndOpenTheirTarget() {
		TextView content = cell(VerticalViewRssCell.class, 0).findViewById(R.id.vertical_view_rss_content);
		// Min and max lines both at 4 fix the content at four lines.
		assertEquals(4, content.getMinLines());
		assertEquals(4, content.getMaxLines());
		// The four RSS cells, in order, are weather, traffic, a video episode and a web article.
		for (int i = 0; i < 4; i++) {
			click(cell(VerticalViewRssCell.class, i));
		}
		assertMenu(sent.get(0), MenuActions.WEATHER_MENU_NAME, MenuActions.EVENT_WEATHER, "https://one.example.com/weather", "Weather");
		assertMenu(sent.get(1), MenuActions.TRAFFIC_NAME, MenuActions.EVENT_TRAFFIC, "https://one.example.com/traffic", "Traffic");
		Intent video = sent.get(2);
		assertEquals("video_episode", video.getStringExtra("action_type"));
		assertEquals("https://video.example.com/watch/1", video.getStringExtra("action_url"));
		assertEquals("dQw4w9WgXcQ", video.getStringExtra("action_guid"));
		assertEquals("Interview", video.getStringExtra("line2"));
		// The video item carries its guid but no image extras.
		assertFalse(video.hasExtra("img_url"));
		Intent web = sent.get(3);
		assertEquals("web1", web.getStringExtra("action_type"));
		assertEquals("https://news.example.com/park", web.getStringExtra("action_url"));
		assertEquals("News", web.getStringExtra("line2"));
		assertEquals("https://img.example.com/park.png", web.getStringExtra("img_url"));
		assertEquals("c30f7472766d25af1dc80b3ffc9a58c7", web.getStringExtra("img_md5"));
		assertEquals("rss_park", web.getStringExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT"));
	}

	@Test
	public void currentPlayingPlaylistAndRssImagesLoadFromTheirUrls() throws Exception {
		byte[] png = png();
		String url = fileUrl(png);
		for (int position : new int[] { 1, 2, 4 }) {
			// The items at adapter positions 1, 2 and 4 back the three cells whose ImageViews are
			// read below; each is given the same file and its matching md5.
			JSONObject item = (JSONObject) ((BlockItem) factory().getItem(position)).getData();
			item.put("img_url", url).put("img_md5", md5(png));
		}
		factory().notifyDataSetChanged();
		ImageView[] images = { cell(VerticalViewCurrentPlayingCell.class, 0).getImageView(),
				cell(VerticalViewPlaylistCell.class, 0).getImageView(), cell(VerticalViewRssCell.class, 0).getImageView() };
		// Loading is asynchronous, so the test polls until all three views have a drawable.
		waitFor(() -> images[0].getDrawable() != null && images[1].getDrawable() != null && images[2].getDrawable() != null);
		for (ImageView image : images) {
			assertNotNull(image.getDrawable());
		}
	}
}
