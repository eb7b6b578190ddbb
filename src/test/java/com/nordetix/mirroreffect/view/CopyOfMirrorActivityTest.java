/*
 * Exercises CopyOfMirrorActivity, opened before each test on a 400×300 photo written by Photos.
 * Each test clicks views and menu items and idles the main looper. It then reads back drawn
 * pixels, saved files, toasts, clipboard text, started intents and shared preferences. Photos.draw
 * renders the collage container to a bitmap, and near compares colours with a tolerance. The
 * rating prompt depends on the saveCount, isTwiseEvaluate and isNoRemind preferences, so the save
 * test follows one fixed sequence of saves and dialog answers in which order matters.
 */
package com.nordetix.mirroreffect.view;

import static com.nordetix.mirroreffect.view.Photos.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.nordetix.mirroreffect.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The older editor copy: open, filter, save with its rating prompt, Instagram with its tag dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopyOfMirrorActivityTest {
	/**
	 * Created fresh for each test by openCopy.
	 */
	private CopyOfMirrorActivity copy;

	@Before
	public void openCopy() throws Exception {
		copy = Robolectric.buildActivity(CopyOfMirrorActivity.class,
				new Intent().putExtra("imagePath", Photos.write("photo.jpg", 400, 300))).setup().get();
	}

	private void openShareMenu() {
		shadowOf(copy).clickMenuItem(R.id.share_save);
		// Runs 300 ms of main-looper time so that delayed work posted by the menu click has run
		// before its buttons are clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private void save() {
		copy.findViewById(R.id.save).performClick();
		// A save counts as done once the shareProcessing overlay is hidden again. Waiting for that
		// keeps the next save or dialog check from overlapping the previous one.
		Photos.idleUntil(() -> copy.shareProcessing.getVisibility() == View.GONE);
	}

	private static AlertDialog dialog() {
		// ShadowAlertDialog keeps the last dialog shown until reset, so a null result after a
		// reset proves no new prompt appeared.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Idling runs the click handler's posted work before the caller asserts on preferences or
		// started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensThePhotoAsTheTwoWayMirrorAndShapesItAsAHeart() {
		Bitmap collage = Photos.draw(copy.findViewById(R.id.fl_jv));
		assertEquals(1080, collage.getWidth());
		assertEquals(1080, collage.getHeight());
		// The 400×300 photo fills a 1080-square collage. Along y=700 the colours read red, blue,
		// blue, red from left to right, mirrored about the centre, and the top-left region is
		// green.
		int[] expected = { Photos.RED, Photos.BLUE, Photos.BLUE, Photos.RED };
		int[] xs = { 100, 400, 680, 980 };
		for (int i = 0; i < 4; i++)
			assertTrue(xs[i] + "", near(collage.getPixel(xs[i], 700), expected[i]));
		assertTrue(near(collage.getPixel(100, 100), Photos.GREEN));
		copy.findViewById(R.id.bt_mirror).performClick();
		copy.listView.getChildAt(1).performClick(); // 3D: the first shape, a heart
		assertTrue(near(Photos.draw(copy.findViewById(R.id.fl_jv)).getPixel(200, 550), Photos.RED));
	}

	@Test
	public void aFilterRedrawsTheCollage() {
		copy.findViewById(R.id.bt_filter).performClick();
		copy.listView.getChildAt(1 + 2).performClick(); // grayscale
		Photos.idleUntil(() -> !copy.progressDialog.isShowing());
		int pixel = Photos.draw(copy.findViewById(R.id.fl_jv)).getPixel(100, 700);
		// A tolerance of 2 allows for rounding between channels after drawing.
		assertEquals(Color.red(pixel), Color.green(pixel), 2);
		assertEquals(Color.red(pixel), Color.blue(pixel), 2);
		assertTrue(copy.listView.isEnabled());
	}

	@Test
	public void savesAndAsksForARatingOnTheThirdSave() {
		openShareMenu();
		save();
		String written = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
		assertEquals(1080, BitmapFactory.decodeFile(written).getWidth());
		assertEquals(copy.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		save();
		// The second save shows no prompt; it first appears on the third.
		assertNull(dialog());
		save();
		press(dialog(), DialogInterface.BUTTON_POSITIVE); // later: every second save from now on
		assertEquals(0, copy.prefs.getInt("saveCount", -1));
		assertTrue(copy.prefs.getBoolean("isTwiseEvaluate", false));

		// With isTwiseEvaluate set and the count reset to 0, two more saves bring the prompt back.
		save();
		save();
		press(dialog(), DialogInterface.BUTTON_NEGATIVE); // rate now
		assertEquals(Uri.parse("market://details?id=com.nordetix.mirroreffect"),
				shadowOf(copy).getNextStartedActivity().getData());
		assertTrue(copy.prefs.getBoolean("isNoRemind", false));

		// Clears isNoRemind by hand so the prompt can return and the neutral answer can be tested
		// next.
		copy.prefs.edit().putBoolean("isNoRemind", false).commit();
		save();
		save();
		press(dialog(), DialogInterface.BUTTON_NEUTRAL); // no remind
		assertTrue(copy.prefs.getBoolean("isNoRemind", false));
		// Reset so the final null check sees only dialogs shown after this point.
		ShadowAlertDialog.reset();
		save();
		save();
		assertNull(dialog());
	}

	private void shareToInstagram() {
		copy.findViewById(R.id.share_to_instagram).performClick();
	}

	private void assertSharedToInstagram() {
		Intent share = shadowOf(copy).getNextStartedActivity();
		assertEquals("com.instagram.android", share.getPackage());
		// The shared stream must point at an existing file on disk, not just carry a Uri.
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
	}

	@Test
	public void instagramCopiesTheTagsAndAsksUntilNoRemind() {
		// Registers a package under that name so the share target counts as installed.
		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		shadowOf(copy.getPackageManager()).installPackage(instagram);
		openShareMenu();
		shareToInstagram();
		ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(copy.getString(R.string.instagram_tags), clipboard.getText().toString());
		assertEquals(copy.getString(R.string.tag_msg), shadowOf(dialog()).getMessage().toString());
		press(dialog(), DialogInterface.BUTTON_POSITIVE); // OK
		assertSharedToInstagram();

		shareToInstagram();
		// After this answer the tag dialog is not shown again, yet the share itself still goes
		// out.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE); // no remind
		assertSharedToInstagram();
		ShadowAlertDialog.reset();
		shareToInstagram();
		assertNull(dialog());
		assertSharedToInstagram();
	}
}
