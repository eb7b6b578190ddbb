/*
 * An intent service that turns the JSON string in the "extra" field into a system notification.
 * onHandleIntent parses the message and picks a plain or big-picture layout from displayType. It
 * downloads the images through downloadBitmap, then uses pushType to attach either a view intent
 * for a store link or a launch of MainActivity. It posts the result with pushType as the
 * notification id. Parse errors stop the work without showing anything.
 */
package com.nordetix.mirroreffect.ad;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.nordetix.mirroreffect.view.MainActivity;
import com.nordetix.mirroreffect.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppGcmService extends IntentService
{

	/**
	 * Assigned to this service at the start of onHandleIntent, then used for the builders, package
	 * lookup and system service calls.
	 */
	private Context context = null;

	public InAppGcmService()
	{
		super("InAppGcmService");
	}

	public InAppGcmService(String name)
	{
		super(name);
	}

	/**
	 * Returns the decoded image, or null when the URL is malformed, the connection fails or the
	 * stream cannot be decoded; errors are printed and never thrown, so callers must accept a null
	 * icon or picture.
	 */
	private Bitmap downloadBitmap(String urlString)
	{
		Bitmap bitmap = null;
		HttpURLConnection urlConnection = null;
		try
		{
			urlConnection = (HttpURLConnection) new URL(urlString)
					.openConnection();

			InputStream is = urlConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			// Released on a failed download too.
			if (urlConnection != null)
			{
				urlConnection.disconnect();
			}
		}
		return bitmap;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		this.context = this;
		Notification notification = null;
		try
		{
			// getInt and getString throw JSONException when a key is absent, so displayType,
			// iconUrl, title and desc are required; pictureUrl is read only if present.
			JSONObject msg = new JSONObject(intent.getStringExtra("extra"));
			int state = msg.getInt("displayType");
			String iconUrl = msg.getString("iconUrl");
			String title = msg.getString("title");
			String desc = msg.getString("desc");
			String bigPictureUrl = null;
			if (msg.has("pictureUrl"))
			{
				bigPictureUrl = msg.getString("pictureUrl");
			}

			// displayType 1 builds a standard notification with the downloaded icon as large icon,
			// and 2 adds a big-picture style with the summary text; any other value leaves
			// notification null, and the check below returns without posting.
			if (1 == state)
			{
				Bitmap iconBitmap = downloadBitmap(iconUrl);
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
				notificationBuilder.setLargeIcon(iconBitmap);
				notificationBuilder.setTicker(title);
				notificationBuilder.setContentTitle(title);
				notificationBuilder.setContentText(desc);
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
				notification = notificationBuilder.build();
			} else if (2 == state)
			{
				Bitmap iconBitmap = downloadBitmap(iconUrl);
				Bitmap bigPicture = downloadBitmap(bigPictureUrl);
				NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
				style.setBigContentTitle(title).setSummaryText(desc).bigPicture(bigPicture);

				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
				notificationBuilder.setLargeIcon(iconBitmap);
				notificationBuilder.setTicker(title);
				notificationBuilder.setContentTitle(title);
				notificationBuilder.setContentText(desc);
				notificationBuilder.setStyle(style);
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
				notification = notificationBuilder.build();
			}

			if (notification == null)
			{
				return;
			}

			// The small icon is set on the built notification's field rather than through the
			// builder.
			notification.icon = R.drawable.ic_launcher;

			// pushType is read only after the notification is built; if it is missing,
			// JSONException skips posting.
			int pushType = msg.getInt("pushType");
			if (1 == pushType)
			{

				// For pushType 1 the notification is shown only when the message's versionCode is
				// greater than the installed one: with installed version 5, a message carrying 5
				// returns here, while one carrying 6 goes on.
				int versionCode = msg.getInt("versionCode");
				try
				{
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

						if (versionCode <= packageInfo.versionCode)
						{

							return;
						}
				} catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
					// Without the installed package info the version comparison cannot run, so
					// nothing is shown.
					return;
				}

				// googleplayUrl is required here; tapping the notification opens it with
				// ACTION_VIEW.
				String googlePlayURL = msg.getString("googleplayUrl");
				Uri uri = Uri.parse(googlePlayURL);
				Intent mNotificationIntent = new Intent(Intent.ACTION_VIEW,
						uri);
				PendingIntent mPendingIntent = PendingIntent.getActivity(
						context, 0, mNotificationIntent, 0);
				notification.contentIntent = mPendingIntent;
			} else if (3 == pushType)
			{
				// pushType 3 relaunches MainActivity as a launcher entry; FLAG_ACTIVITY_NEW_TASK
				// is needed because the start comes from a service context rather than an
				// activity.
				Intent in = new Intent();
				in.setAction(Intent.ACTION_MAIN);
				in.setClass(context, MainActivity.class);
				in.addCategory(Intent.CATEGORY_LAUNCHER);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				notification.contentIntent = PendingIntent.getActivity(
						context, 0, in, 0);
			}

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// pushType doubles as the notification id, so a later message with the same pushType
			// replaces the one on screen.
			notificationManager.notify(pushType, notification);
		} catch (JSONException e)
		{
			// A missing required key lands here, and no notification is posted.
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}

}
