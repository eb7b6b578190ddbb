/*
 * Sends one event hit through the application's app tracker. The application context must be
 * MyApplication, or the cast fails.
 */
package com.nordetix.mirroreffect.helper;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.nordetix.mirroreffect.MyApplication;
import com.nordetix.mirroreffect.TrackerId;

public class AnalyticsHelper
{

	public static void sendEvent(Context context, String category, String action, String label)
	{
		((MyApplication) context.getApplicationContext()).getTracker(TrackerId.APP_TRACKER).send(
				new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

}
