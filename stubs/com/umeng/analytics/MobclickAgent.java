// Stands in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent). There is no Umeng
// service here: sessions are not counted and events go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId, String label) {
		Log.d("MobclickAgent", eventId + " " + label);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
