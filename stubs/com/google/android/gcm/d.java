// Stands in for the GCM client library's registrar under its obfuscated name, as MainActivity calls
// it: a(Context) checks the device, a(String) registers for the sender. There is no GCM service
// here, so nothing registers and no registration id ever arrives.
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class d {

	private d() {
	}

	public static void a(Context context) {
	}

	public static void a(String senderId) {
		Log.i("GCM", "no GCM service; not registered for " + senderId);
	}
}
