/*
 * Reports home-screen actions to two analytics services. Each public method logs a Umeng event
 * with id "Home" through trackEvent and sends a hit with category "home" through AnalyticsHelper.
 * The two names can differ per method, so reports from the two services have to be matched method
 * by method.
 */
package com.nordetix.mirroreffect.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class HomeTracker
{
	/**
	 * Umeng records "more apps", while the hit uses "home_more_apps".
	 */
	public static void trackMoreApps(Context context)
	{
		trackEvent(context, "more apps");
		AnalyticsHelper.sendEvent(context, "home", "home_more_apps", "home_more_apps");
	}

	/**
	 * The event id "Home" is fixed; the argument is recorded as the event's value.
	 */
	private static void trackEvent(Context context, String event)
	{
		MobclickAgent.onEvent(context, "Home", event);
	}

	public static void trackCamera(Context context)
	{
		trackEvent(context, "home_camera");
		AnalyticsHelper.sendEvent(context, "home", "home_camera", "home_camera");
	}

	public static void trackGallery(Context context)
	{
		AnalyticsHelper.sendEvent(context, "home", "home_gallery", "home_gallery" );
		trackEvent(context, "home_gallery ");
	}

	/**
	 * The hit action and label are "googleplay", without the "home_" prefix the Umeng value
	 * carries.
	 */
	public static void trackGooglePlay(Context context)
	{
		trackEvent(context, "home_googleplay");
		AnalyticsHelper.sendEvent(context, "home", "googleplay", "googleplay" );
	}

	public static void trackRate(Context context)
	{
		trackEvent(context, "more_rate");
		AnalyticsHelper.sendEvent(context, "home", "more_rate", "more_rate" );
	}

	public static void trackFeedback(Context context)
	{
		trackEvent(context, "more_feedback");
		AnalyticsHelper.sendEvent(context, "home", "more_feedback", "more_feedback" );
	}
	
	public static void trackUpdate(Context context)
	{
		trackEvent(context, "more_update");
		AnalyticsHelper.sendEvent(context, "home", "more_update", "more_update" );
	}
	
	public static void trackShare(Context context)
	{
		trackEvent(context, "more_share ");
		AnalyticsHelper.sendEvent(context, "home", "more_share", "more_share" );
	}
	/**
	 * The Umeng value is "more_care " with a trailing space, while the hit uses "more_care"; both
	 * are sent exactly as written.
	 */
	public static void trackFollow(Context context)
	{
		trackEvent(context, "more_care ");
		AnalyticsHelper.sendEvent(context, "home", "more_care", "more_care" );
	}

}
