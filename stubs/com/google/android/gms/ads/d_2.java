// Stands in for the Google Mobile Ads AdRequest.Builder under its obfuscated name, as AdmobLayout
// calls it: new d_2().a() builds the request.
package com.google.android.gms.ads;

public class d_2 extends AdRequest.Builder {

	public AdRequest a() {
		return build();
	}
}
