package com.nordetix.mirroreffect.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/** Test photos (left half red, right half blue) and the editor started on one, as the app starts it. */
final class Photos {
	static final int RED = Color.rgb(220, 30, 30), BLUE = Color.rgb(30, 30, 220);

	static String write(String name, int width, int height) throws IOException {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(BLUE);
		canvas.clipRect(0, 0, width / 2, height);
		canvas.drawColor(RED);
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file.getPath();
	}

	static boolean near(int color, int expected) {
		return Math.abs(Color.red(color) - Color.red(expected)) < 40
				&& Math.abs(Color.green(color) - Color.green(expected)) < 40
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
	}
}
