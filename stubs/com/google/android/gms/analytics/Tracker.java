// Stands in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker). There is no
// analytics service here: a hit sent goes to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.d("Tracker", trackingId + " " + hit);
	}
}
