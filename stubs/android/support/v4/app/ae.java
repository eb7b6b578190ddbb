// Stands in for the support library's NotificationCompat.BigPictureStyle under its obfuscated name,
// as InAppGcmService calls it; each call hands on to the framework's Notification.BigPictureStyle.
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class ae {

	final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

	/** setBigContentTitle. */
	public ae a(CharSequence title) {
		style.setBigContentTitle(title);
		return this;
	}

	/** setSummaryText. */
	public ae b(CharSequence summary) {
		style.setSummaryText(summary);
		return this;
	}

	/** bigPicture. */
	public ae a(Bitmap picture) {
		style.bigPicture(picture);
		return this;
	}
}
