/*
 * Robolectric tests of the share menu, which openShareMenu opens on a fresh editor through the
 * share_save menu item. save clicks the save button, waits until processingLayout is gone, and
 * decodes the newest path that was handed to the media scanner. install marks a package as present
 * in the shadow package manager, so the share and slogan buttons take their installed branch.
 * nextStarted reads the activities the editor started, one per call. The dialog tests press
 * buttons on the latest AlertDialog and then idle the looper, so the dialog's handlers run.
 */
package com.nordetix.mirroreffect.view;

import static com.nordetix.mirroreffect.view.Photos.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.mirroreffect.R;
import com.nordetix.mirroreffect.helper.MirrorGridConfig;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The share menu: save, share, rating prompt, slogans; and leaving with unsaved changes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
	private MirrorActivity editor;

	@Before
	public void openShareMenu() throws Exception {
		editor = Photos.openEditor();
		shadowOf(editor).clickMenuItem(R.id.share_save);
		// Advances the looper clock by 300 ms, so timed work started by the click finishes before
		// a test touches the menu's views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
	}

	private Bitmap save() {
		click(R.id.save);
		Photos.idleUntil(() -> editor.processingLayout.getVisibility() == View.GONE);
		// Decoding the written file means the checks cover what was saved, not what the view
		// shows.
		return BitmapFactory.decodeFile(lastScanned());
	}

	/** The newest file handed to the media scanner (the scanned paths come as an unordered set). */
	private static String lastScanned() {
		return Collections.max(ShadowMediaScannerConnection.getSavedPaths(), Comparator.comparing(path -> new File(path).lastModified()));
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(editor.getPackageManager()).installPackage(info);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// AlertDialog delivers button clicks through a message on the main looper; idling runs the
		// listener and the dismissal.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so each call gives the next one,
		// and null when none is left.
		return shadowOf(editor).getNextStartedActivity();
	}

	/** Pixels in the bottom right corner, where the watermark goes, that are not the photo's red. */
	private static int marked(Bitmap saved) {
		// The box is 220 by 60, which is 13200 pixels; with the default mirror that corner of the
		// collage is red, so 0 means nothing was drawn over it.
		int count = 0;
		for (int y = saved.getHeight() - 60; y < saved.getHeight(); y++)
			for (int x = saved.getWidth() - 220; x < saved.getWidth(); x++)
				if (!near(saved.getPixel(x, y), Photos.RED))
					count++;
		return count;
	}

	@Test
	public void saveWritesTheCollageWithTheWatermarkUnlessSwitchedOff() {
		Bitmap saved = save();
		assertEquals(1080, saved.getWidth());
		assertEquals(1080, saved.getHeight());
		// (400, 700) is blue, as in the drawn collage.
		assertTrue(near(saved.getPixel(400, 700), Photos.BLUE));
		assertTrue(marked(saved) > 100);
		assertEquals(editor.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		// The name must be gridFolder followed by twelve digits and .jpg; the assert message
		// prints the path if it does not match.
		assertTrue(lastScanned(), lastScanned().matches(MirrorGridConfig.gridFolder + "\\d{12}\\.jpg"));

		// With the switch off, the next save leaves the corner all red.
		click(R.id.watermark_switch);
		assertEquals(0, marked(save()));
	}

	@Test
	public void aSaveThatFailsDoesNotSaySaved() throws Exception {
		File folder = new File(MirrorGridConfig.gridFolder), aside = new File(folder.getPath() + ".aside");
		folder.renameTo(aside);
		// Any existing folder is moved aside, and a plain file takes its path.
		assertTrue(folder.createNewFile()); // a file where the folder goes: nothing can be written
		try {
			click(R.id.save);
			// No toast appears at the click; the result is reported only once the save work ends.
			assertNull(ShadowToast.getTextOfLatestToast());
			Photos.idleUntil(() -> editor.processingLayout.getVisibility() == View.GONE);
			assertEquals(editor.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
		} finally {
			folder.delete();
			// The finally block runs even when an assert fails, so the real folder is always
			// restored for the next test.
			aside.renameTo(folder);
		}
	}

	private static void touch(View view, int action, float x) {
		// The arguments are downTime, eventTime, action, x, y and metaState; both times are 0, and
		// y is fixed at 10.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTapAfterADragThatBeganTheWrongWayStillTogglesTheWatermark() {
		View watermark = editor.findViewById(R.id.watermark_switch);
		touch(watermark, MotionEvent.ACTION_DOWN, 20);
		touch(watermark, MotionEvent.ACTION_MOVE, 30); // the wrong way first
		touch(watermark, MotionEvent.ACTION_MOVE, -200);
		touch(watermark, MotionEvent.ACTION_UP, -200);
		// Down at 20, a first move right to 30, then left to -200 and up: the drag as a whole goes
		// left and turns the watermark off.
		assertFalse(editor.watermarkEnabled);
		touch(watermark, MotionEvent.ACTION_DOWN, 20);
		touch(watermark, MotionEvent.ACTION_UP, 20);
		// A plain tap afterwards turns it on again, so the earlier drag left nothing behind that
		// blocks a tap.
		assertTrue(editor.watermarkEnabled);
	}

	@Test
	public void sharingGoesToTheAppWhenInstalledAndTheRatingPromptComesEveryThirdSave() {
		click(R.id.share_to_instagram);
		assertEquals(editor.getString(R.string.Instagram_not_installed), ShadowToast.getTextOfLatestToast());
		click(R.id.share_to_facebook);
		assertEquals(editor.getString(R.string.Facebook_not_installed), ShadowToast.getTextOfLatestToast());
		// Without the apps, each share button only shows its not-installed toast.
		assertNull(nextStarted());

		install("com.instagram.android");
		click(R.id.share_to_instagram);
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.instagram.android", share.getPackage());
		// EXTRA_STREAM must point to a file that already exists when the share intent is sent.
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
		assertEquals(editor.getString(R.string.instagram_tags), share.getStringExtra(Intent.EXTRA_TEXT));

		click(R.id.share_more);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// One save so far; two more make the third.
		shadowOf(editor).receiveResult(chooser, 0, null);
		// The result from the chooser is when the prompt is checked; after one save there is none.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		save();
		save();
		shadowOf(editor).receiveResult(chooser, 0, null);
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The positive button means later; three more saves bring the prompt back.
		press(prompt, DialogInterface.BUTTON_POSITIVE); // later
		assertFalse(prompt.isShowing());

		save(); save(); save();
		shadowOf(editor).receiveResult(chooser, 0, null);
		prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		press(prompt, DialogInterface.BUTTON_NEGATIVE); // rate now
		assertEquals(Uri.parse("market://details?id=com.nordetix.mirroreffect"), nextStarted().getData());
		// Rate now opens the store page and sets saveCount to 0 in prefs.
		assertEquals(0, editor.prefs.getInt("saveCount", -1));

		save(); save(); save();
		shadowOf(editor).receiveResult(chooser, 0, null);
		prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		press(prompt, DialogInterface.BUTTON_NEUTRAL); // no remind
		// After no remind, clearing the dialog record means the null below proves that no new
		// prompt appeared, even after three more saves.
		ShadowAlertDialog.reset();
		save(); save(); save();
		shadowOf(editor).receiveResult(chooser, 0, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void slogansOpenTheirStorePageWithTheReferrerWhenInstalled() {
		click(R.id.slogan_shape);
		assertEquals(Uri.parse("market://details?id=com.nordetix.shape4instagram"), nextStarted().getData());
		install("com.nordetix.nocrop");
		click(R.id.slogan_nocrop);
		// shape4instagram is not installed, so its link has no referrer; nocrop is installed, so
		// its link carries the URL-encoded utm_source and utm_medium.
		assertEquals(Uri.parse("market://details?id=com.nordetix.nocrop"
				+ "&referrer=utm_source%3DMirrorGrid%26utm_medium%3Dshare"), nextStarted().getData());
	}

	@Test
	public void leavingWithUnsavedChangesAsksFirst() {
		editor.onBackPressed(); // closes the share menu
		// The first back press closes the share menu, so only the second one reaches the question
		// about leaving.
		editor.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		press(ask, DialogInterface.BUTTON_NEGATIVE); // cancel
		assertFalse(ask.isShowing());
		assertFalse(editor.isFinishing());

		shadowOf(editor).clickMenuItem(android.R.id.home);
		ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		press(ask, DialogInterface.BUTTON_POSITIVE); // OK
		Intent home = nextStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// CLEAR_TOP lets MainActivity come back to the front rather than stack a new copy above
		// the editor.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(editor.isFinishing());
	}
}
