package com.nordetix.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils
{
	/** Opens the app's page in the store app, or on the web store when no store app is there. */
	public static void openMarket(Context context, String packageName)
	{
		open(context, packageName);
	}

	/** As openMarket, with the referrer ("referrer=...", already encoded) added to the page. */
	public static void openWithReferrer(Context context, String packageName, String referrer)
	{
		// The referrer follows '&', so it becomes a second query parameter of the store link.
		open(context, packageName + "&" + referrer);
	}

	private static void open(Context context, String details)
	{
		try
		{
			// When no app handles market: links, the same details open on the web store. If that
			// also has no handler, the exception propagates.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + details)));
		} catch (ActivityNotFoundException e)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + details)));
		}
	}
}
