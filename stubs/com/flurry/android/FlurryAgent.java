// Stands in for Flurry's analytics agent (com.flurry.android.FlurryAgent). There is no Flurry
// service here, so sessions are not reported.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
