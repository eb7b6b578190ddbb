// Stands in for the Google Mobile Ads banner size (com.google.android.gms.ads.AdSize): BANNER is the
// size AdmobLayout asks for.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
