package com.nordetix.mirroreffect.view;

import android.view.View;

/** Saves the collage off the UI thread, then hides the processing overlay. */
class SaveThread extends Thread {
	final MirrorActivity activity;

	SaveThread(MirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		MirrorActivity.access$3500(activity, true);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.processingLayout.setVisibility(View.GONE);
			}
		});
	}
}
