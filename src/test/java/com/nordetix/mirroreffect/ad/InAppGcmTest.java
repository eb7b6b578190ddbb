/*
 * Drives the push path in the emulated framework. A JSON message goes into the broadcast's
 * "extra", and the receiver is called directly. The service intent it starts is captured and
 * handled synchronously, and then the notifications held by the shadow NotificationManager are
 * inspected. MoreAppServer runs once for the whole class. The bitmaps carried by the notifications
 * are compared with the PNG files under stubs/server/data/icons. push returns everything posted so
 * far in the test, which is why the big-picture test's second push sees exactly one notification.
 */
package com.nordetix.mirroreffect.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.nordetix.mirroreffect.R;
import com.nordetix.mirroreffect.view.MainActivity;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.MoreAppServer;

/** A push message broadcast to the receiver as the push service would, then the service run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InAppGcmTest {
	/**
	 * Prefix of the icon and picture URLs embedded in each message; the file name after it matches
	 * the icon file compared by icon().
	 */
	private static final String ICONS = "http://moreapp.example/icons/";

	@BeforeClass
	public static void startServer() throws Exception {
		MoreAppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		MoreAppServer.stop();
	}

	/** Sends the broadcast, runs the service it starts and answers the notifications posted. */
	private static List<Notification> push(String json) {
		Application app = RuntimeEnvironment.getApplication();
		Intent broadcast = new Intent("com.nordetix.mirroreffect.GCM").putExtra("extra", json);
		new InAppGcmBroadcastReceiver().onReceive(app, broadcast);
		Intent started = shadowOf(app).getNextStartedService();
		// The receiver must start exactly InAppGcmService; any other component fails the test
		// before the service runs.
		assertEquals(new ComponentName(app, InAppGcmService.class), started.getComponent());
		// onHandleIntent is called directly on a created service, so all handling finishes on this
		// thread before the notifications are read.
		Robolectric.buildService(InAppGcmService.class, started).create().get().onHandleIntent(started);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static Bitmap icon(String name) {
		// Relative path, so the tests rely on the project directory being the working directory.
		return BitmapFactory.decodeFile("stubs/server/data/icons/" + name + ".png");
	}

	private static Intent tap(Notification notification) {
		// Unwraps the Intent saved in the notification's content PendingIntent, which is what
		// tapping it would launch.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void normalNotificationOpensHomeScreen() {
		List<Notification> posted = push("{displayType:1, iconUrl:'" + ICONS + "camera.png', title:'New frames',"
				+ " desc:'Ten new frames', pushType:3}");
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("New frames", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Ten new frames", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// displayType 1 gives a plain notification with the launcher small icon, the fetched icon
		// as large icon, and a tap that opens MainActivity with ACTION_MAIN.
		assertEquals(R.drawable.ic_launcher, notification.icon);
		Bitmap large = ((BitmapDrawable) notification.getLargeIcon().loadDrawable(RuntimeEnvironment.getApplication())).getBitmap();
		assertTrue(icon("camera").sameAs(large));
		Intent tap = tap(notification);
		assertEquals(Intent.ACTION_MAIN, tap.getAction());
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void bigPictureOpensPlayOnlyForNewerVersion() {
		String json = "{displayType:2, iconUrl:'" + ICONS + "camera.png', pictureUrl:'" + ICONS + "collage.png',"
				+ " title:'Update', desc:'Collages', pushType:1, googleplayUrl:'market://details?id=x', versionCode:";
		// The same message with versionCode 2 posts nothing, while with 3 it posts one big-picture
		// notification whose tap opens the store link with ACTION_VIEW.
		assertEquals(0, push(json + "2}").size());
		List<Notification> posted = push(json + "3}");
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertTrue(icon("collage").sameAs((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)));
		assertEquals(Uri.parse("market://details?id=x"), tap(notification).getData());
		assertEquals(Intent.ACTION_VIEW, tap(notification).getAction());
	}

	@Test
	public void messageLackingRequiredKeyPostsNothing() {
		// Same shape as the plain message but without a title, so nothing may be posted.
		assertEquals(0, push("{displayType:1, iconUrl:'" + ICONS + "camera.png', desc:'no title', pushType:3}").size());
	}
}
