/*
 * Reports editor actions to both analytics services. Each public method logs a Umeng event with id
 * "Mirror" through trackEvent and sends a hit with category "Mirror" through AnalyticsHelper. The
 * same string serves as the Umeng value, hit action and hit label. Methods that take an int append
 * it to the name, so each index shows up as a separate event.
 */
package com.nordetix.mirroreffect.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class MirrorTracker
{
	/**
	 * 返回
	 * 
	 * @param context
	 */
	public static void trackEditBack(Context context)
	{
		trackEvent(context, "edit_back");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_back", "edit_back");
	}

	/**
	 * 镜像 双镜像
	 * 
	 * @param context
	 * @param mirror
	 */
	public static void trackMirror2d(Context context, int mirror)
	{
		// The index is appended with no separator: mirror 3 gives "edit_mirror_2dmirror3", and
		// trackMirror3d below works the same way.
		trackEvent(context, "edit_mirror_2dmirror"+mirror);
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_mirror_2dmirror"+mirror, "edit_mirror_2dmirror"+mirror);
	}

	/**
	 * The event id "Mirror" is fixed; the passed name is the value recorded with it.
	 */
	private static void trackEvent(Context context, String event)
	{
		MobclickAgent.onEvent(context, "Mirror", event);
	}

	public static void trackSaveShare(Context context)
	{
		trackEvent(context, "edit_saveshare");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_saveshare", "edit_saveshare");
	}
	/**
	 * 3d
	 * 
	 * @param context
	 * @param mirror
	 */
	public static void trackMirror3d(Context context, int mirror)
	{
		trackEvent(context, "edit_mirror_3dmirror"+mirror);
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_mirror_3dmirror"+mirror, "edit_mirror_3dmirror"+mirror);
	}

	public static void trackEditMirror(Context context)
	{
		trackEvent(context, "edit_mirror");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_mirror", "edit_mirror");
	}
	public static void trackFilter(Context context, int filter)
	{
		// Unlike the mirror methods, the filter and scale names put an underscore before the
		// number: filter 0 gives "edit_filter_0".
		trackEvent(context, "edit_filter_"+filter);
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_filter_"+filter, "edit_filter_"+filter );
	}

	public static void trackEditFilter(Context context)
	{
		trackEvent(context, "edit_filter");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_filter", "edit_filter" );
	}
	/**
	 * scale 10 gives "edit_scale_10"; the number is appended without any range check.
	 */
	public static void trackScale(Context context, int scale)
	{
		trackEvent(context, "edit_scale_"+scale);
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_scale_"+scale, "edit_scale_"+scale );
	}
	public static void trackEditScale(Context context)
	{
		trackEvent(context, "edit_scale");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_scale", "edit_scale" );
	}
	public static void trackMove(Context context)
	{
		trackEvent(context, "edit_move");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_move", "edit_move" );
	}
	public static void trackCut(Context context)
	{
		trackEvent(context, "edit_cut");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_cut", "edit_cut" );
	}
	/**
	 * From here on each move method sends a fixed name ending in left, right, big, small, up, down
	 * or normal, while trackMove above sends plain "edit_move" with no suffix.
	 */
	public static void trackMoveLeft(Context context)
	{
		trackEvent(context, "edit_move_left");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_move_left", "edit_move_left" );
	}
	public static void trackMoveRight(Context context)
	{
		trackEvent(context, "edit_move_right");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_move_right", "edit_move_right" );
	}
	public static void trackMoveBig(Context context)
	{
		trackEvent(context, "edit_move_big");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_move_big", "edit_move_big" );
	}
	public static void trackMoveSmall(Context context)
	{
		trackEvent(context, "edit_move_small");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_move_small", "edit_move_small" );
	}
	public static void trackMoveUp(Context context)
	{
		trackEvent(context, "edit_move_up");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_move_up", "edit_move_up" );
	}
	public static void trackMoveDown(Context context)
	{
		trackEvent(context, "edit_move_down");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_move_down", "edit_move_down" );
	}
	public static void trackMoveNormal(Context context)
	{
		trackEvent(context, "edit_move_normal");
		AnalyticsHelper.sendEvent(context, "Mirror", "edit_move_normal", "edit_move_normal" );
	}
}
