package com.nordetix.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Locale;

public class AppUtils {

	/** The last segment of the url's path: the name the downloaded file is saved under. */
	public static String getFileNameFromUrl(String url) {
		// Null when the url has no path segments, such as a bare host.
		return Uri.parse(url).getLastPathSegment();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getLanguage() {
		// A language code such as "en", without a country part.
		return Locale.getDefault().getLanguage();
	}

	public static int getVersionCode(Context context) {
		// Stays 0 when the lookup fails; the error is only printed.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/** Starts the app when it is installed, else opens its page on Google Play. */
	public static void launchApp(Context context, String packageName, String gaParams) {
		// Null when the package is not installed or has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		} else {
			openGooglePlay(context, packageName, gaParams);
		}
	}

	/** Opens the app's store page; gaParams (the meta-data ga_googleplay_params, "referrer=...") is added to the link. */
	public static void openGooglePlay(Context context, String packageName, String gaParams) {
		if (gaParams != null) {
			MarketUtils.openWithReferrer(context, packageName, gaParams);
		} else {
			MarketUtils.openMarket(context, packageName);
		}
	}
}
