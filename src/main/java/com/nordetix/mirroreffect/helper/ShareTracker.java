/*
 * Reports share-screen actions to both analytics services. Each public method logs a Umeng event
 * with id "Share" through trackEvent and sends a hit with category "Share" through
 * AnalyticsHelper. Both carry the same fixed name, with its case kept as written, such as
 * "share_Instagram".
 */
package com.nordetix.mirroreffect.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class ShareTracker
{
	
	public static void trackShareSave(Context context)
	{
		trackEvent(context, "share_save");
		AnalyticsHelper.sendEvent(context, "Share", "share_save", "share_save");
	}

	/**
	 * Every method's Umeng event goes through this call; changing the "Share" id here moves those
	 * events while the hits keep category "Share".
	 */
	private static void trackEvent(Context context, String event)
	{
		MobclickAgent.onEvent(context, "Share", event);
	}

	public static void trackInstagram(Context context)
	{
		
		trackEvent(context, "share_Instagram");
		AnalyticsHelper.sendEvent(context, "Share", "share_Instagram", "share_Instagram");
	}

	public static void trackFacebook(Context context)
	{
		trackEvent(context, "share_Facebook");
		AnalyticsHelper.sendEvent(context, "Share", "share_Facebook", "share_Facebook");
	}

	public static void trackMore(Context context)
	{
		trackEvent(context, "share_More");
		AnalyticsHelper.sendEvent(context, "Share", "share_More", "share_More");
	}

	/**
	 * Turning the watermark on and off sends two separate events rather than one event with a
	 * state, so each direction is counted on its own.
	 */
	public static void trackWaterOn(Context context)
	{
		trackEvent(context, "share_water_on");
		AnalyticsHelper.sendEvent(context, "Share", "share_water_on", "share_water_on");
	}

	public static void trackWaterOff(Context context)
	{
		trackEvent(context, "share_water_off");
		AnalyticsHelper.sendEvent(context, "Share", "share_water_off", "share_water_off");
	}

	public static void trackShape(Context context)
	{
		trackEvent(context, "share_shape");
		AnalyticsHelper.sendEvent(context, "Share", "share_shape", "share_shape");
	}

	public static void trackNoCrop(Context context)
	{
		trackEvent(context, "share_nocrop");
		AnalyticsHelper.sendEvent(context, "Share", "share_nocrop", "share_nocrop");
	}

	public static void trackInstaMark(Context context)
	{
		trackEvent(context, "share_instamark");
		AnalyticsHelper.sendEvent(context, "Share", "share_instamark", "share_instamark");
	}

	public static void trackBeauty(Context context)
	{
		trackEvent(context, "share_beauty");
		AnalyticsHelper.sendEvent(context, "Share", "share_beauty", "share_beauty");
	}

}
