// Stands in for the support library's NotificationCompat.Builder under its obfuscated name, as
// InAppGcmService calls it; each call hands on to the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

public class ag {

	private final Notification.Builder builder;

	public ag(Context context) {
		builder = new Notification.Builder(context);
	}

	/** setLargeIcon. */
	public ag a(Bitmap icon) {
		builder.setLargeIcon(icon);
		return this;
	}

	/** setContentTitle. */
	public ag a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** setContentText. */
	public ag b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** setTicker. */
	public ag c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** setAutoCancel. */
	public ag a(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/** setDefaults (-1 is all defaults). */
	public ag a(int defaults) {
		builder.setDefaults(defaults);
		return this;
	}

	/** setStyle. */
	public ag a(ae style) {
		builder.setStyle(style.style);
		return this;
	}

	/** build. */
	public Notification a() {
		return builder.build();
	}
}
