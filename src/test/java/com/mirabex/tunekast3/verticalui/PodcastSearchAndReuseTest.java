/*
 * Covers the podcast search cell's field, how it holds back the carousel timer and list refreshes,
 * and the reuse of a recycled RSS cell. Typing swaps the search icon for a clear button, and the
 * search action broadcasts a podcast menu intent and then empties the field. While the field has
 * focus, carousel advances and refreshes do not show; they resume once the cancel button takes
 * focus away. Rebinding a cell drops what the previous item left behind, both intent extras and
 * typed text.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;

import org.junit.Test;

import java.time.Duration;

public class PodcastSearchAndReuseTest extends AppTestBase {

	private VerticalViewPodcastSearchCell search() {
		return cell(VerticalViewPodcastSearchCell.class, 0);
	}

	private EditText field() {
		return search().findViewById(R.id.podcast_search_edit);
	}

	/**
	 * Counter text of the carousel, used to tell whether it has advanced.
	 */
	private String counter() {
		return cell(VerticalViewCarouselCell.class, 0).getCounterView().getText().toString();
	}

	@Test
	public void searchActionSendsTheQueryThenEmptiesTheField() {
		field().setText("jazz");
		assertEquals(View.GONE, search().findViewById(R.id.podcast_search_icon_layout).getVisibility());
		assertEquals(View.VISIBLE, search().findViewById(R.id.podcast_search_clear).getVisibility());
		// Fires the search action as the keyboard would; idle lets posted work run before the
		// intent is read.
		field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		Intent intent = sent.get(0);
		assertEquals(MENU, intent.getAction());
		assertEquals(MenuActions.PODCAST_MENU_NAME, intent.getStringExtra("com.mirabex.WQXAFM.menuItemExtras"));
		assertEquals("jazz", intent.getStringExtra("com.mirabex.WQXAFM.EXTRA_SEARCH_TEXT"));
		assertEquals("https://podcasts.example.com/search", intent.getStringExtra("nxt_scrn_url"));
		assertEquals("Podcasts", intent.getStringExtra("nxt_scrn_title"));
		// The field is emptied after sending, and the icon shows again.
		assertEquals("", field().getText().toString());
		assertEquals(View.VISIBLE, search().findViewById(R.id.podcast_search_icon_layout).getVisibility());
	}

	@Test
	public void anEmptyQuerySendsNothing() {
		// The field was never typed into, so its text is empty and no intent is sent.
		field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		assertTrue(sent.isEmpty());
	}

	@Test
	public void focusPausesListRefreshesAndAutoScrollUntilItLeaves() {
		assertTrue(field().requestFocus());
		// Ten seconds of auto scroll plus an explicit showNextCarouselItems would move the
		// carousel, yet with the field focused the counter stays at 1 / 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		factory().showNextCarouselItems();
		idle();
		assertEquals("1 / 3", counter());

		// Cancel clears focus. The next rebind shows the carousel one step on, and auto scroll
		// moves it again five seconds later.
		search().findViewById(R.id.podcast_search_cancel).performClick();
		assertFalse(field().hasFocus());
		factory().notifyDataSetChanged();
		idle();
		assertEquals("2 / 3", counter());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("3 / 3", counter());
	}

	@Test
	public void aRecycledCellIsClearedBeforeItsNewItemIsBound() {
		VerticalViewRssCell video = cell(VerticalViewRssCell.class, 2);
		// Passing the cell as convertView for position 7 returns the same view, now bound to the
		// park news item.
		assertTrue(video == factory().getView(7, video, list()));
		assertEquals("City council votes on the new park", ((TextView) video.findViewById(R.id.vertical_view_rss_content)).getText().toString());
		click(video);
		Intent web = sent.get(0);
		assertEquals("web1", web.getStringExtra("action_type"));
		assertEquals("https://news.example.com/park", web.getStringExtra("action_url"));
		assertEquals("News", web.getStringExtra("line2"));
		// The video item's guid must not carry over to the reused cell.
		assertFalse(web.hasExtra("action_guid"));

		field().setText("jazz");
		// A rebind clears text typed into the search field.
		factory().notifyDataSetChanged();
		idle();
		assertEquals("", field().getText().toString());
	}
}
