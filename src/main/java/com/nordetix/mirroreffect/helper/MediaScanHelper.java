/*
 * Asks the media scanner to index one file path; a null MIME type leaves detection to the scanner,
 * and MediaScanCallback receives the result.
 */
package com.nordetix.mirroreffect.helper;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanHelper
{
	/**
	 * update media library
	 * 
	 * @param context
	 * @param path
	 */
	public static void scanFile(Context context, String path) 
	{
		String[] paths = new String[]
		{ path };

		MediaScannerConnection.scanFile(context, paths, null, new MediaScanCallback());
	}
}
