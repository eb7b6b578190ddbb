package com.nordetix.moreapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Calendar;

public class AppUtils {

	/** The app's id on the maker's server: the manifest meta-data "app_id", 0 when the manifest has no meta-data. */
	public static int getAppId(Context context) throws NameNotFoundException {
		// NameNotFoundException for the app's own package is passed to the caller.
		Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		// getInt also gives 0 when the key is missing or not an int.
		return metaData == null ? 0 : metaData.getInt("app_id");
	}

	public static String getDeviceId(Context context) {
		// Settings.Secure.getString gives null when the value is not set.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The same store page as com.nordetix.common.util.MarketUtils.openMarket. */
	public static void openMarket(Context context, String packageName) {
		com.nordetix.common.util.MarketUtils.openMarket(context, packageName);
	}

	public static AlertDialog.Builder getDialogBuilder(Activity activity) {
		return new AlertDialog.Builder(activity);
	}

	/** A plain dialog that takes a custom content view. */
	public static Dialog createDialog(Activity activity) {
		return new Dialog(activity);
	}

	/** Whether both times fall on the same calendar day, in local time. */
	public static boolean isSameDay(long time1, long time2) {
		// Both calendars use the default time zone, so 23:30 and 00:30 local time are different
		// days.
		Calendar day1 = Calendar.getInstance();
		day1.setTimeInMillis(time1);
		Calendar day2 = Calendar.getInstance();
		day2.setTimeInMillis(time2);
		// YEAR together with DAY_OF_YEAR, so the same date in different years is not the same day.
		return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR) && day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR);
	}
}
