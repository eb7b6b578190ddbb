package com.nordetix.mirroreffect.view;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most 6 bitmaps strongly. Each evicted entry moves to activity.softBitmapCache behind a
 * SoftReference so the GC may free it.
 */
@SuppressWarnings("serial")
class BitmapLruCache extends LinkedHashMap<Integer, Bitmap> {
	final CopyOfMirrorActivity activity;

	/**
	 * Eviction is least-recently-used only when accessOrder is true; otherwise it follows
	 * insertion order.
	 */
	BitmapLruCache(CopyOfMirrorActivity activity, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.activity = activity;
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest) {
		boolean result;
		// Checked after each insert, so the 7th entry pushes out the eldest.
		if (size() > 6) {
			activity.softBitmapCache.put(eldest.getKey(),
					new SoftReference<Bitmap>(eldest.getValue()));
			result= true;
		}else{
			result= false;
		}
		return result;
	}
}
