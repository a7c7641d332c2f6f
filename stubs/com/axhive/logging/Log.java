/*
 * Stand-in for the axhive logging library, outside code that no registry serves: only the members
 * this app calls, writing to android.util.Log with the class's simple name as tag.
 */
package com.axhive.logging;

public class Log {

	public void i(Class<?> source, String message) {
		android.util.Log.i(source.getSimpleName(), message);
	}

	public void e(Class<?> source, String message) {
		android.util.Log.e(source.getSimpleName(), message);
	}
}
