/*
 * Stand-in for the axhive utils library, outside code that no registry serves: only the member
 * this app calls.
 */
package com.axhive.utils;

public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
