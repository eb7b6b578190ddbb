package com.nordetix.mirroreffect;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application class: hands out one analytics tracker per TrackerId, made on first use.
 */
public class MyApplication extends Application
{
	private static final String TRACKING_ID = "UA-00000000-1";

	private final HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

	/**
	 * Synchronized so two threads asking at once get one tracker per id. Every id uses the same
	 * tracking ID.
	 */
	public synchronized Tracker getTracker(TrackerId id)
	{
		Tracker tracker = trackers.get(id);
		if (tracker == null)
		{
			tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
			trackers.put(id, tracker);
		}
		return tracker;
	}
}
