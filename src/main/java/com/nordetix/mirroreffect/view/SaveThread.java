package com.nordetix.mirroreffect.view;

import android.view.View;

import com.nordetix.mirroreffect.R;
import com.nordetix.mirroreffect.helper.ToastUtils;

/** Saves the collage off the UI thread, then hides the processing overlay and tells a failure. */
class SaveThread extends Thread {
	final MirrorActivity activity;

	SaveThread(MirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.saveImage(true);
		// Read on this thread right after saveImage returns, so the UI runnable sees this save's
		// result.
		final boolean saved = activity.saved;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Views may only change on the UI thread, hence runOnUiThread.
				activity.processingLayout.setVisibility(View.GONE);
				// Success has its message from saveImage; a failed write gets this one.
				if (!saved) {
					ToastUtils.show(activity, R.string.save_fail);
				}
			}
		});
	}
}
