/*
 * Checks the home screen by clicking its buttons and menu items, then reading the intents it
 * starts through the activity shadow. Picks and captures are answered with receiveResult, and
 * toasts and dialogs are inspected. setUp marks external storage as mounted before building the
 * screen, because a removed card leads to the no-SD dialog instead. The camera tests register
 * MediaScan under the media authority so the capture target resolves to a content Uri. The
 * publisher test registers resolvable activities so the screen can choose between the store and
 * web links.
 */
package com.nordetix.mirroreffect.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.nordetix.apps.html.MoreApplicationsHtmlActivity;
import com.nordetix.mirroreffect.R;
import com.nordetix.mirroreffect.helper.MirrorGridConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's buttons, menu and no-SD dialog (the update check at start: UpdateCheckTest). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Query suffix shared by both the market and web links that the publisher button may start.
	 */
	private static final String SEARCH = "search?q=pub:Example Studio&referrer=utm_source%3DMirrorGrid%26utm_medium%3Dmore";
	private MainActivity main;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Each call pops the next started activity, so calls must follow the order in which the screen
	 * starts them.
	 */
	private Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	/** The intent a chooser offers. */
	private Intent chosen() {
		return started().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private void assertEditorOpensWith(String path) {
		Intent editor = started();
		assertEquals(new ComponentName(main, MirrorActivity.class), editor.getComponent());
		// The editor must receive the photo as a plain file path in the "imagePath" extra.
		assertEquals(path, editor.getStringExtra("imagePath"));
	}

	@Test
	public void theAlbumOpensThePickedImageOrTellsItCannot() throws Exception {
		main.findViewById(R.id.bt_album).performClick();
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		File photo = File.createTempFile("photo", ".jpg");
		// A file Uri maps straight to its path.
		shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEditorOpensWith(photo.getPath());

		// A media-store content Uri is answered with a toast instead of opening the editor.
		shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(main.getString(R.string.not_support_image), ShadowToast.getTextOfLatestToast());
	}

	/** The media provider's scan, which turns a file:// capture target into a media Uri (targetSdk < 30). */
	public static class MediaScan extends ContentProvider {
		/**
		 * Every call answers with the same media Uri under EXTRA_STREAM, whatever method or
		 * argument is passed. The other provider methods return empty results.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return scanned;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theCameraWritesIntoMirrorGridAndTheEditorOpensIt() throws Exception {
		// Registered under MediaStore.AUTHORITY so the capture flow's media-store calls reach
		// MediaScan.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		main.findViewById(R.id.bt_camera).performClick();
		Intent capture = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals("content://media/external/images/media/1", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		// Taking the first entry relies on the Mirror_Grid folder holding only the file this click
		// created.
		File photo = new File(Environment.getExternalStorageDirectory(), "Mirror_Grid").listFiles()[0];// the new file scanned
		Files.write(photo.toPath(), new byte[] { 1 });// what the camera app does
		// The result intent is null, so the editor path must come from what the home screen kept
		// when it started the capture.
		shadowOf(main).receiveResult(capture, MainActivity.RESULT_OK, null);
		assertEditorOpensWith(photo.getPath());
	}

	@Test
	public void aCaptureOpensEvenWhenTheHomeScreenWasMadeAgainMeanwhile() throws Exception {
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.get().findViewById(R.id.bt_camera).performClick();
		Intent capture = shadowOf(home.get()).getNextStartedActivity();
		// Picks the most recently modified file in MirrorGridConfig.gridFolder as the one this
		// click created.
		File photo = Collections.max(Arrays.asList(new File(MirrorGridConfig.gridFolder).listFiles()), Comparator.comparing(File::lastModified));
		// The capture result goes to the recreated instance, so the target path must survive the
		// recreation.
		main = home.recreate().get(); // as when the system reclaims it while the camera app is open
		shadowOf(main).receiveResult(capture, MainActivity.RESULT_OK, null);
		assertEditorOpensWith(photo.getPath());
	}

	@Test
	public void thePublisherButtonOpensTheStoreSearchOrTheWebStore() {
		// With checkActivities(true), starting an intent that no registered activity resolves
		// throws an exception, so answer() decides which link the button can open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		answer("http://play.google.com/store/" + SEARCH);// a browser only
		main.findViewById(R.id.bt_googleplay).performClick();
		assertEquals("http://play.google.com/store/" + SEARCH, started().getDataString());
		// Once the market Uri also resolves, the button must open it instead of the web link.
		answer("market://" + SEARCH);
		main.findViewById(R.id.bt_googleplay).performClick();
		assertEquals("market://" + SEARCH, started().getDataString());
	}

	/**
	 * Registers a dummy activity for ACTION_VIEW on exactly this Uri. Registrations accumulate, so
	 * the web link stays resolvable after the market one is added.
	 */
	private static void answer(String uri) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new android.content.pm.ActivityInfo();
		app.activityInfo.packageName = "com.example.app";
		app.activityInfo.name = "App";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), app);
	}

	@Test
	public void theMenuOpensMoreAppsTheStoreMailShareAndFollow() {
		shadowOf(main).clickMenuItem(R.id.more_app);
		assertEquals(new ComponentName(main, MoreApplicationsHtmlActivity.class), started().getComponent());
		for (int id : new int[] { R.id.action_update, R.id.action_rate }) {
			shadowOf(main).clickMenuItem(id);
			// Both the update and rate items open the app's own store page.
			assertEquals("market://details?id=com.nordetix.mirroreffect", started().getDataString());
		}
		shadowOf(main).clickMenuItem(R.id.action_feedback);
		Intent mail = chosen();
		assertEquals("mailto:feedback@support.example", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT)
				.matches("2\\.0:" + Build.MODEL + Build.VERSION.SDK_INT + ":\\d+\\*\\d+:language:en"));
		shadowOf(main).clickMenuItem(R.id.action_share);
		assertEquals(main.getString(R.string.share_text), chosen().getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(main).clickMenuItem(R.id.action_follow);
		assertEquals("http://instagram.com/exampleaccount", started().getDataString());
	}

	@Test
	public void withNoSdCardADialogSaysSoAndExitCloses() {
		// Switched before a fresh build, so the screen checked is not the one created in setUp.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.no_sdcard), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the button's handler finish the activity before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
