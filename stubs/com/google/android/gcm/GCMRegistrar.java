// Stands in for the GCM client library's registrar (com.google.android.gcm.GCMRegistrar), as MainActivity
// calls it: checkDevice checks the device, register registers for the senders. There is no GCM service
// here, so nothing registers and no registration id ever arrives.
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/**
	 * Accepts every device; the library's throws.
	 */
	public static void checkDevice(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		Log.i("GCM", "no GCM service; not registered for " + String.join(", ", senderIds));
	}
}
