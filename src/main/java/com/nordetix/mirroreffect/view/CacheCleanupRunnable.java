package com.nordetix.mirroreffect.view;

import java.util.Map;

/**
 * Empties the soft bitmap cache on its own thread. The map is taken here in the constructor,
 * because the activity drops its cache fields right after starting this.
 */
class CacheCleanupRunnable implements Runnable {
	private final Map<?, ?> softBitmapCache;

	CacheCleanupRunnable(CopyOfMirrorActivity activity) {
		super();
		this.softBitmapCache = activity.softBitmapCache;
	}

	@Override
	public void run() {
		// The shared map itself is cleared, so any other holder of it sees it empty.
		softBitmapCache.clear();
	}
}
