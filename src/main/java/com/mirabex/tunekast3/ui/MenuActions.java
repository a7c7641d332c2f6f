/*
 * String constants that pair each menu target name with its event name, e.g. "weather" with
 * "event_weather".
 */
package com.mirabex.tunekast3.ui;

/**
 * Names of the menu targets and their events, as sent in menu click broadcasts.
 */
public class MenuActions {
	public static final String WEATHER_MENU_NAME = "weather";
	public static final String EVENT_WEATHER = "event_weather";
	public static final String TRAFFIC_NAME = "traffic";
	public static final String EVENT_TRAFFIC = "event_traffic";
	public static final String PODCAST_MENU_NAME = "podcasts";
}
