package com.nordetix.mirroreffect.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The test photo (top quarter green; below it the left half red, the right half blue), the editor
 * started on it as the app starts it, and what the editor draws.
 */
final class Photos {
	/**
	 * These colours are far enough apart for near()'s tolerance of 40 per channel to tell them
	 * apart after JPEG compression.
	 */
	static final int RED = Color.rgb(220, 30, 30), BLUE = Color.rgb(30, 30, 220), GREEN = Color.rgb(30, 200, 30);

	static String write(String name, int width, int height) throws IOException {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		Paint paint = new Paint();
		canvas.drawColor(BLUE);
		paint.setColor(RED);
		// Red, then green, are drawn over blue, so green covers the top quarter of both halves: 75
		// of 300 rows.
		canvas.drawRect(0, 0, width / 2, height, paint);
		paint.setColor(GREEN);
		canvas.drawRect(0, 0, width, height / 4, paint);
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 95 still shifts colours slightly, which is why the tests compare with near()
			// and not equality.
			photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file.getPath();
	}

	static MirrorActivity openEditor() throws IOException {
		return Robolectric.buildActivity(MirrorActivity.class,
				new Intent().putExtra("imagePath", write("photo.jpg", 400, 300))).setup().get();
	}

	/** The view drawn at its own size, as the save draws the collage. */
	static Bitmap draw(View view) {
		// Idling first lets layout and posted work finish. A view that has not been laid out has
		// width 0, and createBitmap rejects 0.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static boolean near(int color, int expected) {
		// Each channel must lie within 39 of the expected value.
		return Math.abs(Color.red(color) - Color.red(expected)) < 40
				&& Math.abs(Color.green(color) - Color.green(expected)) < 40
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
	}

	/** Runs the main looper until done holds (work on other threads posts back to it). */
	static void idleUntil(BooleanSupplier done) {
		// Gives up after 10 seconds, so the caller's next assertion fails instead of the test
		// hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep lets the worker thread progress between looper runs.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle runs anything posted just as done became true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
