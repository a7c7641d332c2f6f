/*
 * Stand-in for the axhive logging library, outside code that no registry serves: hands out the
 * one shared Log.
 */
package com.axhive.logging;

public class LogFactory {

	private static final Log LOG = new Log();

	public static Log get() {
		return LOG;
	}
}
