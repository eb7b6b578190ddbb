package com.nordetix.mirroreffect.helper;

import android.content.Context;

import com.nordetix.mirroreffect.MyApplication;
import com.nordetix.mirroreffect.TrackerId;

public class AnalyticsHelper
{

	public static void sendEvent(Context context, String category, String action, String label)
	{
		((MyApplication) context.getApplicationContext()).getTracker(TrackerId.APP_TRACKER).a(
				new com.google.android.gms.analytics.f().a(category).b(action).c(label).a());
	}

}
