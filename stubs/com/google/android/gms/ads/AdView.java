// Stands in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView). There is no
// ad network here, so it stays an empty view; the obfuscated names a/b/c are the ones AdmobLayout calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdSize(e adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	/** loadAd under its obfuscated name. */
	public void a(AdRequest request) {
		loadAd(request);
	}

	/** pause under its obfuscated name. */
	public void b() {
		pause();
	}

	/** resume under its obfuscated name. */
	public void c() {
		resume();
	}

	/** destroy under its obfuscated name. */
	public void a() {
		destroy();
	}
}
