package com.nordetix.mirroreffect.helper;

import android.media.MediaScannerConnection;
import android.net.Uri;

/** Nothing waits for the scan, so its end is not acted on. */
public class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener
{
	/**
	 * path and uri are not used; uri is null when the scan failed.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri)
	{
	}
}
