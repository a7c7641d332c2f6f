/*
 * Immutable pair of a row's view type and its payload, built by BlockFactory and read back by
 * getView and the carousel step.
 */
package com.mirabex.tunekast3.verticalui;

/**
 * One row of the list: its local id (the view type) and its data.
 */
public class BlockItem {

	private final int type;
	private final Object data;

	public BlockItem(int type, Object data) {
		this.type = type;
		this.data = data;
	}

	/**
	 * @return the local id of the row's kind and item type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return a CarouselBlockData for a carousel, the item's JSONObject otherwise
	 */
	public Object getData() {
		return data;
	}
}
