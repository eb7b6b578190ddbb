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
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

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

import server.MoreAppServer;

/** The update check at start against the server stand-in: the optional and the force dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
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
		MoreAppServer.setDataDir(new File("stubs/server/data"));
		MoreAppServer.received().clear();
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "Store";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), store);
	}

	private void serve(int versionCode, int isUpdate) throws Exception {
		Files.write(new File(data.getRoot(), "appConfig.json").toPath(), ("{\"serverVersion\":\"3.0\",\"verText\":\"New: 3D mirrors\","
				+ "\"versionCode\":" + versionCode + ",\"isUpdate\":" + isUpdate + "}").getBytes("UTF-8"));
		MoreAppServer.setDataDir(data.getRoot());
	}

	/** Starts the check as the home screen does and waits until the server's answer is handled. */
	private static Activity start() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.getSharedPreferences("appupdate", Context.MODE_PRIVATE).edit().remove("serviceversion").commit();
		new UpdateChecker(activity, null, UpdateMode.AUTO).execute();
		for (int i = 0; i < 500 && !activity.getSharedPreferences("appupdate", Context.MODE_PRIVATE).contains("serviceversion"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MoreAppServer.received().get(MoreAppServer.received().size() - 1), MoreAppServer.received()
				.get(MoreAppServer.received().size() - 1).startsWith("/pbweb/app/getAppConfig.do {\"language\":\"en\",\"appId\":10"));
		return activity;
	}

	private static AlertDialog shown() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("New: 3D mirrors", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		return dialog;
	}

	@Test
	public void theSameVersionShowsNoDialog() throws Exception {
		start();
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
		ShadowDialog.reset();
		Activity next = start();
		assertNull(ShadowDialog.getLatestDialog());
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
		assertTrue(dialog.isShowing());
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		ShadowDialog.reset();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateChecker(next, null, UpdateMode.AUTO);// shown again from the saved update at once
		shown();
	}
}
