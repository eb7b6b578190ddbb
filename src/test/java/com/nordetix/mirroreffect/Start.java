package com.nordetix.mirroreffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.nordetix.mirroreffect.view.MainActivity;
import com.nordetix.mirroreffect.view.MirrorActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import server.MoreAppServer;

/**
 * The start (README "The start"): runs the server stand-in, launches the home screen and, given
 * -Dphoto=path, opens that photo in the editor through the home screen's gallery result; writes a PNG
 * of each screen under target/ and prints its path. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// Started here rather than for the class, and stopped in finally even when a step fails.
		MoreAppServer.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			settle();
			write(main, "target/start-main.png");
			// With no photo given, only the home screen is written.
			String photo = System.getProperty("photo", "");
			if (!photo.isEmpty()) {
				// The album button starts a picker. Its result is fed back as RESULT_OK with the
				// photo's file Uri, and the editor intent the home screen then starts is the one
				// MirrorActivity is built from.
				main.findViewById(R.id.bt_album).performClick();
				shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
						new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
				Intent editor = shadowOf(main).getNextStartedActivity();
				MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class, editor).setup().get();
				settle();
				write(mirror, "target/start-editor.png");
			}
		} finally {
			MoreAppServer.stop();
		}
	}

	/** Lets background work (the update check, image loading) report back to the screen. */
	private static void settle() throws InterruptedException {
		// There is no condition to wait for, so this idles a fixed 50 × 20 ms, about one second.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void write(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Lays the decor view out at the full display size. The qualifiers give 360 × 640 dp at
		// xxhdpi, three pixels per dp, so 1080 × 1920 px.
		root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// Relative to the working directory; the target folder must already exist or the stream
		// cannot be opened.
		File file = new File(path).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file);
	}
}
