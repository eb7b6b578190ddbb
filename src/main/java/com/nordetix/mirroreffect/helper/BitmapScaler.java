/*
 * Shrinks a bitmap to 200 pixels wide, keeping its aspect ratio, then runs the given filter on it.
 * For example, 800x600 gives a ratio of 1.333, so the result is 200x150.
 */
package com.nordetix.mirroreffect.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.filter.core.BitmapFitUtils;

public class BitmapScaler
{

	public static Bitmap scaleBitmap(Context context, BitmapFitUtils filter, Bitmap bitmap)
	{
		float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
		System.out.println(aspectRatio);
		bitmap = Bitmap.createScaledBitmap(bitmap, 200, (int) (200 / aspectRatio), true);
		bitmap = filter.applyFilter(context, bitmap, false);
		return bitmap;
	}
	
}
