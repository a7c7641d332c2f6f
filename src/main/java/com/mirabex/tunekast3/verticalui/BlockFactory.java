/*
 * Flattens the current station's blocks into a list of BlockItems once, in the constructor, and
 * serves them to the ListView. Each row's view type is a local id for its (kind, item type) pair,
 * and the kind picks the layout inflated for a fresh cell. getView fills the cell from the row's
 * JSON according to the cell's class. Carousel rows go through CarouselBlockController, which also
 * moves every carousel on when the controller's timer calls showNextCarouselItems. Notifications
 * can be switched off so that such a step does not redraw the list.
 */
package com.mirabex.tunekast3.verticalui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter of the vertical list: one row a carousel, current_playing or podcast_search block, one
 * row each item of the other blocks.
 */
public class BlockFactory extends BaseAdapter {

	// Each (kind, item type) pair gets a local id, its index here, which is also its view type.
	private static final List<String> KINDS = new ArrayList<String>();
	/**
	 * Parallel to KINDS. Both lists are static, so ids last for the life of the process and are
	 * shared by every factory, including those built after a station swap; an id once given is
	 * never reused.
	 */
	private static final List<Integer> ITEM_TYPES = new ArrayList<Integer>();

	private final VerticalUiController verticalUi;
	/**
	 * One controller serves every carousel row of this list; the state of each carousel lives in
	 * its own CarouselBlockData.
	 */
	private final CarouselBlockController carouselController = new CarouselBlockController(this);
	private final List<BlockItem> items = new ArrayList<BlockItem>();
	/**
	 * While this is false, notifyDataSetChanged calls are dropped, not deferred.
	 */
	private boolean notifyEnabled = true;

	public BlockFactory(VerticalUiController verticalUi) {
		this.verticalUi = verticalUi;
		JSONArray blocks = getMainActivity().getStationProfile().getBlocks();
		// Example: in a fresh process, a carousel block followed by a playlist block whose items
		// have item_type 1 and 2 gives rows with ids 0, 1 and 2.
		for (int i = 0; i < blocks.length(); i++) {
			JSONObject block = blocks.optJSONObject(i);
			String kind = block.optString("kind");
			JSONArray blockItems = block.optJSONArray("items");
			// A carousel is one row however many items it has; its items are cycled within that
			// row.
			if ("carousel".equals(kind)) {
				items.add(new BlockItem(localId(kind, 0), new CarouselBlockData(block)));
			} else if (blockItems == null) {
				items.add(new BlockItem(localId(kind, 0), block));
			} else {
				for (int j = 0; j < blockItems.length(); j++) {
					JSONObject item = blockItems.optJSONObject(j);
					// A missing item_type counts as 0.
					items.add(new BlockItem(localId(kind, item.optInt("item_type")), item));
				}
			}
		}
	}

	/**
	 * Searches the known pairs one by one and adds the pair when it is new; get(id) unboxes, so
	 * the item types are compared by value.
	 */
	private static int localId(String kind, int itemType) {
		for (int id = 0; id < KINDS.size(); id++) {
			if (KINDS.get(id).equals(kind) && ITEM_TYPES.get(id) == itemType) {
				return id;
			}
		}
		KINDS.add(kind);
		ITEM_TYPES.add(itemType);
		return KINDS.size() - 1;
	}

	/**
	 * Throws IndexOutOfBoundsException for an id that was never handed out.
	 */
	public static int getItemTypeFromLocalId(int localId) {
		return ITEM_TYPES.get(localId);
	}

	public MainActivity getMainActivity() {
		return verticalUi.getMainActivity();
	}

	public VerticalUiController verticalUi() {
		return verticalUi;
	}

	public void disableNotifyDataSetChanged() {
		notifyEnabled = false;
	}

	public void enableNotifyDataSetChanged() {
		notifyEnabled = true;
	}

	@Override
	public void notifyDataSetChanged() {
		// Re-enabling does not redraw by itself; only the next notify call does.
		if (notifyEnabled) {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Moves every carousel on to its next item and shows it.
	 */
	public void showNextCarouselItems() {
		// All carousels step together, and the list is notified once after the loop.
		for (BlockItem item : items) {
			if (item.getData() instanceof CarouselBlockData) {
				carouselController.moveToNext((CarouselBlockData) item.getData());
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Counts the pairs seen so far in the process, which can include pairs from other
		// stations.
		return KINDS.size();
	}

	@Override
	public int getItemViewType(int position) {
		// ListView hands back only a convertView of the same view type, so a reused cell always
		// comes from the layout of this row's kind.
		return items.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlockItem item = items.get(position);
		String kind = KINDS.get(item.getType());
		VerticalItemView cell = (VerticalItemView) convertView;
		if (cell == null) {
			// The root of each layout must be a VerticalItemView subclass, or this cast fails.
			cell = (VerticalItemView) LayoutInflater.from(parent.getContext()).inflate(layoutOf(kind), parent, false);
			// controller is set before initialize so that initialize can use it to look up views.
			cell.controller = verticalUi;
			cell.initialize();
		} else {
			// A reused cell is cleared so the previous row's data and event do not carry over into
			// this one.
			cell.clearBlockData();
		}
		cell.data = item;
		// Carousel rows return here; bind sets the analytics event from the item being shown.
		if (item.getData() instanceof CarouselBlockData) {
			carouselController.bind((VerticalViewCarouselCell) cell, (CarouselBlockData) item.getData());
			return cell;
		}
		JSONObject json = (JSONObject) item.getData();
		cell.analyticsEvent = new AnalyticsEvent(json.optString("analytics_event"));
		if (cell instanceof VerticalViewCurrentPlayingCell) {
			VerticalViewCurrentPlayingCell currentPlaying = (VerticalViewCurrentPlayingCell) cell;
			currentPlaying.setDisplayableItem(CurrentMasterFactory.createDisplayableItem(json));
			loadImage(json, currentPlaying.getImageView());
		} else if (cell instanceof VerticalViewPlaylistCell) {
			VerticalViewPlaylistCell playlist = (VerticalViewPlaylistCell) cell;
			playlist.setTitleText(json.optString("title"));
			playlist.setSubtitleText(json.optString("subtitle"));
			playlist.setNextScreenTitle(json.optString("next_screen_title"));
			playlist.setUrl(json.optString("url"));
			playlist.setDestType(json.optString("dest_type"));
			playlist.setContentType(json.optInt("content_type"));
			playlist.setImgUrl(json.optString("img_url"));
			playlist.setImgMd5(json.optString("img_md5"));
			playlist.setAdditionalIntentParameters(toBundle(json.optJSONObject("additional_intent_parameters")));
			loadImage(json, playlist.getImageView());
		} else if (cell instanceof VerticalViewRssCell) {
			VerticalViewRssCell rss = (VerticalViewRssCell) cell;
			rss.setContentText(json.optString("content"));
			rss.setUrl(json.optString("url"));
			rss.setSource(json.optString("source"));
			rss.setGuid(json.optString("guid"));
			rss.setImgUrl(json.optString("img_url"));
			rss.setImgMd5(json.optString("img_md5"));
			rss.setNextScreenTitle(json.optString("next_screen_title"));
			loadImage(json, rss.getImageView());
		} else if (cell instanceof VerticalViewMoreCell) {
			VerticalViewMoreCell more = (VerticalViewMoreCell) cell;
			more.setUrl(json.optString("url"));
			more.setSrcUrl(json.optString("src_url"));
			more.setDestType(json.optString("dest_type"));
			more.setLine1(json.optString("line1"));
			more.setLine2(json.optString("line2"));
			more.setImgUrl(json.optString("img_url"));
			more.setImgMd5(json.optString("img_md5"));
			more.setNextScreenTitle(json.optString("next_screen_title"));
			// has tells an absent key, passed on as null, from a present one, passed on as its
			// string.
			more.setExtendedData(json.has("extended_data") ? json.optString("extended_data") : null);
			// Ready is set only after every field of the more cell is filled.
			more.setReady(true);
		} else if (cell instanceof VerticalViewPodcastSearchCell) {
			VerticalViewPodcastSearchCell search = (VerticalViewPodcastSearchCell) cell;
			search.setNextScreenUrl(json.optString("url"));
			search.setNextScreenTitle(json.optString("title"));
		}
		return cell;
	}

	private static int layoutOf(String kind) {
		switch (kind) {
			case "carousel":
				return R.layout.vertical_view_carousel;
			case "current_playing":
				return R.layout.vertical_view_current_playing;
			case "playlist":
				return R.layout.vertical_view_playlist;
			case "rss":
				return R.layout.vertical_view_rss;
			case "more":
				return R.layout.vertical_view_more;
			case "podcast_search":
				return R.layout.vertical_view_podcast_search;
			default:
				// Thrown only when a fresh cell is needed for that kind, that is, while the list
				// is laid out.
				throw new IllegalArgumentException("Unknown block kind " + kind);
		}
	}

	private void loadImage(JSONObject json, ImageView imageView) {
		// Passes no cache and no target size, and always asks for the md5 check.
		verticalUi.checkAndLoadImage(json.optString("logical_name"), json.optString("img_url"),
				json.optString("img_md5"), imageView, null, null, null, true);
	}

	private static Bundle toBundle(JSONObject parameters) {
		if (parameters == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		for (Iterator<String> keys = parameters.keys(); keys.hasNext();) {
			String key = keys.next();
			// Every value is stored as its string, e.g. {"id":5} puts "5" under "id".
			bundle.putString(key, parameters.optString(key));
		}
		return bundle;
	}
}
