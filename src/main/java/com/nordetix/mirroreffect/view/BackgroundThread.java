/*
 * Worker thread whose only job is to call saveImage(true) on the given activity away from the UI
 * thread.
 */
package com.nordetix.mirroreffect.view;

class BackgroundThread extends Thread{
	final CopyOfMirrorActivity activity;

	BackgroundThread(CopyOfMirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.saveImage(true);
	}
}
