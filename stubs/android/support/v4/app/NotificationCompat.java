// Stands in for the support library's NotificationCompat (android.support.v4.app.NotificationCompat):
// its Builder and BigPictureStyle, as InAppGcmService calls them; each call hands on to the framework's
// Notification.Builder and Notification.BigPictureStyle.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

	public static class Builder {

		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setTicker(CharSequence ticker) {
			builder.setTicker(ticker);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setDefaults(int defaults) {
			builder.setDefaults(defaults);
			return this;
		}

		public Builder setStyle(BigPictureStyle style) {
			builder.setStyle(style.style);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}

	public static class BigPictureStyle {

		/**
		 * Unlike the support library, which also serves older API levels, this stub always uses
		 * the framework's Notification.BigPictureStyle, which was added in API level 16.
		 */
		final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

		public BigPictureStyle setBigContentTitle(CharSequence title) {
			style.setBigContentTitle(title);
			return this;
		}

		public BigPictureStyle setSummaryText(CharSequence summary) {
			style.setSummaryText(summary);
			return this;
		}

		public BigPictureStyle bigPicture(Bitmap picture) {
			style.bigPicture(picture);
			return this;
		}
	}
}
