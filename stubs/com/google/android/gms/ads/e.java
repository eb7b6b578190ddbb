// Stands in for the Google Mobile Ads AdSize under its obfuscated name, as AdmobLayout calls it:
// e.f is the banner size it asks for.
package com.google.android.gms.ads;

public final class e {

	public static final e f = new e();

	private e() {
	}
}
