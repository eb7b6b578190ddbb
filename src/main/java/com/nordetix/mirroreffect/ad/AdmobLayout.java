/*
 * A linear layout that creates one banner ad view in each constructor, adds it as a child and
 * starts loading a request right away. The pause, resume and destroy methods pass straight through
 * to that banner, so the hosting screen must call them from its own lifecycle. The context passed
 * in must be an Activity, because initAdView casts it.
 */
package com.nordetix.mirroreffect.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobLayout extends LinearLayout
{

	/**
	 * Set once by initAdView during construction; the three lifecycle methods assume it is already
	 * set.
	 */
	private AdView adView;
	
	public AdmobLayout(Context context)
	{
		super(context);
		this.initAdView(context);
	}
	
	public AdmobLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initAdView(context);
	}
	
	public AdmobLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.initAdView(context);
	}

	private void initAdView(Context context)
	{
        // Create the banner, add it to this layout and load a request.
        adView = new AdView((Activity)context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        addView(adView);
        
        adView.loadAd(new AdRequest.Builder().build());
	}
 
	public void pause()
	{
		adView.pause();
	}
	
	public void resume()
	{
		adView.resume();
	}
	
	public void destroy()
	{
		adView.destroy();
	}
	
}
