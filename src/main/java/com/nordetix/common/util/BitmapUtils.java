package com.nordetix.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nordetix.bitmap.util.BitmapLoader;

public class BitmapUtils
{
	/**
	 * The picture at path subsampled to about maxWidth x maxHeight and turned by degrees; null if
	 * there is no picture there. The collage engine's loader does this for its blocks.
	 */
	public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight, int degrees)
	{
		return BitmapLoader.load(path, maxWidth, maxHeight, degrees);
	}

	/** The angle, in degrees, by which the picture at path must be turned to stand upright. */
	public static int getRotation(String path)
	{
		return BitmapLoader.getRotation(path);
	}

	/** The file behind a gallery Uri, or null when it has none. */
	public static String getPathFromUri(Context context, Uri uri)
	{
		// file Uris carry the path directly; other schemes go through the content resolver.
		if ("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		// Only the DATA column is requested, so it is index 0 below.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
		{
			return null;
		}
		try
		{
			// An empty cursor yields null. finally closes the cursor on every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally
		{
			cursor.close();
		}
	}
}
