/*
 * Tells whether a package is installed by asking the package manager for its info; a
 * NameNotFoundException means it is not.
 */
package com.nordetix.mirroreffect.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils
{
	public static boolean isAppInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
