package com.nordetix.mirroreffect;

/**
 * The analytics trackers the app sends to; only the app-wide one is used.
 */
public enum TrackerId
{
	/**
	 * A key of MyApplication's tracker map; each value gets its own tracker.
	 */
	APP_TRACKER
}
