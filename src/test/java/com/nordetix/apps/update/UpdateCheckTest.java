/*
 * Robolectric tests of MainActivity's startup screen and its update check against a local
 * MoreAppServer. serve writes an appConfig.json into a temporary folder and points the server
 * there. start clears the saved "serviceversion" preference, launches the activity, and polls
 * until the check writes that preference again. It also checks that the last request was
 * getAppConfig for English and app id 10. Tests then inspect the latest dialog through
 * ShadowDialog: no dialog for the same version, "update now" opening the store, "later" delaying
 * the next prompt, and a forced update that stays up.
 */
package com.nordetix.apps.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nordetix.mirroreffect.R;
import com.nordetix.mirroreffect.view.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.MoreAppServer;

/** The home screen at start: its buttons and banner, and the update check against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	/**
	 * The store link for this app's package; the positive update button is expected to start an
	 * intent with it.
	 */
	private static final String STORE = "market://details?id=com.nordetix.mirroreffect";

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		MoreAppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		MoreAppServer.stop();
	}

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreAppServer.setDataDir(new File("stubs/server/data"));
		MoreAppServer.received().clear();
	}

	/**
	 * The tests pass versionCode 3 as a newer version, and isUpdate 1 for a forced update; verText
	 * becomes the dialog message.
	 */
	private void serve(int versionCode, int isUpdate) throws Exception {
		Files.write(new File(data.getRoot(), "appConfig.json").toPath(), ("{\"serverVersion\":\"3.0\",\"verText\":\"New: 3D mirrors\","
				+ "\"versionCode\":" + versionCode + ",\"isUpdate\":" + isUpdate + "}").getBytes("UTF-8"));
		MoreAppServer.setDataDir(data.getRoot());
	}

	/** Starts the home screen and waits until the update check has handled the server's answer. */
	private static Activity start() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("appupdate", Context.MODE_PRIVATE);
		// Removing the key first means the loop below ends only when this launch's check stores it
		// again.
		prefs.edit().remove("serviceversion").commit();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 500 && !prefs.contains("serviceversion"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle lets UI work queued after the preference write, such as showing a dialog,
		// run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// The last request, not the first, because an earlier start in the same test also leaves
		// requests.
		String request = MoreAppServer.received().get(MoreAppServer.received().size() - 1);
		assertTrue(request, request.startsWith("/pbweb/app/getAppConfig.do {\"language\":\"en\",\"appId\":10"));
		return main;
	}

	private static AlertDialog shown() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("New: 3D mirrors", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		return dialog;
	}

	@Test
	public void theHomeScreenShowsItsButtonsAndBannerAndNoDialogForTheSameVersion() throws Exception {
		Activity main = start();
		for (int id : new int[] { R.id.bt_album, R.id.bt_camera, R.id.bt_googleplay }) {
			assertTrue(main.findViewById(id).isShown());
		}
		assertTrue(((ViewGroup) main.findViewById(R.id.admob)).getChildAt(0) instanceof AdView);
		// The default data directory serves the same version, so no dialog appears.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNewerVersionAsksAndUpdateNowOpensTheStore() throws Exception {
		serve(3, 0);
		Activity activity = start();
		shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void laterKeepsTheDialogAwayOnTheNextStart() throws Exception {
		serve(3, 0);
		start();
		shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clears the remembered dialog, so the assertNull below concerns only the second start.
		ShadowDialog.reset();
		Activity next = start();
		assertNull(ShadowDialog.getLatestDialog());
		// A positive delay is stored for version 3, and the server was still asked on both starts.
		assertTrue(UpdatePrefs.getDelayTime(next, 3) > 0);
		assertEquals(2, MoreAppServer.received().size());
	}

	@Test
	public void aForceUpdateStaysUpAndBackLeavesTheApp() throws Exception {
		serve(3, 1);
		Activity activity = start();
		AlertDialog dialog = shown();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
		// A forced update keeps the dialog up after the store opens, and Back finishes the
		// activity.
		assertTrue(dialog.isShowing());
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		ShadowDialog.reset();
		// The saved forced update shows the dialog again at once, without waiting for the server.
		Robolectric.buildActivity(MainActivity.class).setup();// shown again at once from the saved update
		shown();
	}
}
