/*
 * Keeps the More Apps page's address and length and two version numbers in one private preferences
 * file. The url and length are saved and read as a pair, with the url deciding whether anything is
 * stored; the versions are separate ints. Writes use commit(), so they finish on the calling
 * thread before it goes on.
 */
package com.nordetix.apps;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetix.apps.model.MoreAppInfo;

/**
 * 保存更多应用页面的地址、长度和版本
 */
public class MoreAppPreferences {
    private static final String NAME = "more_app";
    private static final String KEY_URL = "url";
    private static final String KEY_LENGTH = "length";
    private static final String KEY_CURRENT_VERSION = "current_version";
    private static final String KEY_VIEWED_VERSION = "viewed_version";

    private static SharedPreferences getPreferences(Context context) {
	return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveMoreAppInfo(Context context, MoreAppInfo info) {
	getPreferences(context).edit().putString(KEY_URL, info.getUrl()).putLong(KEY_LENGTH, info.getLength()).commit();
    }

    /**
     * @return 没有保存过时返回null
     */
    public static MoreAppInfo getMoreAppInfo(Context context) {
	SharedPreferences sp = getPreferences(context);
	String url = sp.getString(KEY_URL, null);
	// Without a url nothing counts as saved, whatever length may be stored.
	if (url == null) {
	    return null;
	}
	return new MoreAppInfo(url, sp.getLong(KEY_LENGTH, 0));
    }

    public static int getCurrentVersion(Context context) {
	return getPreferences(context).getInt(KEY_CURRENT_VERSION, 0);
    }

    public static void saveViewedVersion(Context context, int version) {
	getPreferences(context).edit().putInt(KEY_VIEWED_VERSION, version).commit();
    }
}
