/*
 * Reports whether the app has more than one station, and turns a station url into a switch of the
 * home list: it checks the id at once and switches later on the handler.
 */
package com.mirabex.tunekast3.controllers;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.mirabex.tunekast3.activities.MainActivity;

/**
 * Switches the home list between the app's stations.
 */
public class ChangeMultistationHelper {

	private final MainActivity mainActivity;

	public ChangeMultistationHelper(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public boolean isMultistation() {
		return mainActivity.getStations().length() > 1;
	}

	/**
	 * The station id is the url's last path segment, e.g. "station/2" names station 2.
	 *
	 * @throws NumberFormatException when that segment is no number
	 * @throws IllegalArgumentException when no station has that id
	 */
	public void ChangeStationTo(Context context, Handler handler, String url) {
		// A url with no path gives a null segment, and parseInt rejects that with
		// NumberFormatException as well.
		final int id = Integer.parseInt(Uri.parse(url).getLastPathSegment());
		if (mainActivity.findStation(id) == null) {
			throw new IllegalArgumentException("No station " + id);
		}
		// The swap is posted rather than run here, so it happens on the handler's thread after the
		// caller returns; only the id check can throw to the caller.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.showStation(id);
			}
		});
	}
}
