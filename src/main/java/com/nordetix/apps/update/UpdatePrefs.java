/*
 * Static helpers over the private "appupdate" preferences file, shared by the checker and the
 * dialog listeners. They keep three groups of keys: the cached mandatory-update record, the
 * per-version postponement, and the last prompt time together with the latest server version.
 * Every write uses commit(), which writes synchronously.
 */
package com.nordetix.apps.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePrefs {

	/**
	 * get delay time for specified version
	 * 
	 * @return -1 means haven't been delayed
	 */
	public static long getDelayTime(Context context, int versionCode) {
		long delayTime = -1;

		SharedPreferences prefs = context.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
		// A stored delay counts only for the same version: if 13 was postponed and 14 is asked
		// for, both delay keys are removed and -1 is returned.
		if (prefs.getInt("delayversion", -1) != versionCode) {
			prefs.edit().remove("delaytime").remove("delayversion").commit();
		} else {
			delayTime = prefs.getLong("delaytime", -1);
		}

		return delayTime;
	}

	/**
	 * Removes only the cached record; the delay, the attention time and the server version stay.
	 */
	public static void clearUpdateCache(Context context) {
		context.getSharedPreferences("appupdate", Context.MODE_PRIVATE).edit().remove("desc").remove("versioncode").remove("versionname").commit();
	}

	public static void saveDelay(Context context, int versionCode, long delayTime) {
		context.getSharedPreferences("appupdate", Context.MODE_PRIVATE).edit()
				.putInt("delayversion", versionCode)
				.putLong("delaytime", delayTime)
				.commit();
	}

	public static void saveAttentionTime(Context context, long attentionTime) {
		context.getSharedPreferences("appupdate", Context.MODE_PRIVATE).edit()
				.putLong("lastattentiontime", attentionTime).commit();
	}

	public static void saveUpdateInfo(Context context, UpdateInfo info) {
		context.getSharedPreferences("appupdate", Context.MODE_PRIVATE).edit()
				.putString("desc", info.getDesc())
				.putInt("versioncode", info.getVersionCode())
				.putString("versionname", info.getVersionName())
				.commit();
	}

	/**
	 * -1 means nothing is cached. Only mandatory updates are saved, so a loaded record is marked
	 * new and mandatory.
	 */
	public static UpdateInfo loadUpdateInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
		int versionCode = prefs.getInt("versioncode", -1);
		UpdateInfo info = null;
		if (versionCode != -1) {

			String desc = prefs.getString("desc", null);
			String verName = prefs.getString("versionname", null);

			info = new UpdateInfoImpl();
			info.setNewVersionFound(true);
			info.setMustUpdate(true);
			info.setVersionCode(versionCode);
			info.setVersionName(verName);
			info.setDesc(desc);

		}

		return info;
	}

	public static void saveServiceVersion(Context context, int versionCode) {
		context.getSharedPreferences("appupdate", Context.MODE_PRIVATE).edit()
				.putInt("serviceversion", versionCode)
				.commit();
	}

	public static long getLastAttentionTime(Context context) {
		// Returns 0 when no prompt has been shown yet.
		return context.getSharedPreferences("appupdate", Context.MODE_PRIVATE).getLong("lastattentiontime", 0);
	}

}
