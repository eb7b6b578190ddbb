package com.nordetix.mirroreffect.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class WatermarkUtils
{
	/** Margin between the watermark and the picture's edges, in pixels of the saved picture. */
	private static final int MARGIN = 10;

	/**
	 * Draws the watermark in the bottom right corner of the canvas's bitmap.
	 */
	public static void drawWatermark(Canvas canvas, Bitmap watermark)
	{
		// Example: a 1080 wide canvas and a 200 wide mark put its left edge at 870, its right edge
		// 10 pixels in.
		canvas.drawBitmap(watermark, canvas.getWidth() - watermark.getWidth() - MARGIN,
				canvas.getHeight() - watermark.getHeight() - MARGIN, null);
	}
}
