/*
 * Writes a bitmap as a quality-100 JPEG into a folder, creating the folder if it is missing. The
 * file is named yyyyMMdd_kkmmss.jpg from the current time. Returns the full path, or an empty
 * string when the file cannot be opened.
 */
package com.nordetix.mirroreffect.helper;

import android.graphics.Bitmap;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class ImageSaver 
{
	public static String saveBitmap(String savePath, Bitmap baseBitmap) 
	{
		// kk is the hour from 1 to 24. Two saves within the same second get the same name, and the
		// later one overwrites the earlier.
		String nowTime = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)).toString()
				+ ".jpg";

		String fileName = null;
		File dirFile = new File(savePath);
		if (!dirFile.exists())
		{
			dirFile.mkdirs();
		}
		fileName = dirFile.getPath() + "/" + nowTime;
		FileOutputStream fOut = null;
		try 
		{
			fOut = new FileOutputStream(new File(dirFile, nowTime));
			baseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			// The path is returned before finally runs, and finally flushes and closes the stream.
			return fileName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally 
		{
			if (fOut != null)
			{
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
}
