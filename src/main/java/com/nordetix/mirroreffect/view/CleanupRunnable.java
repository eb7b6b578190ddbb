package com.nordetix.mirroreffect.view;

import java.io.File;

/**
 * Deletes the pictures CropActivity wrote: each served only to redraw the collage in the editor
 * that is now closing. Runs on its own thread and touches no view.
 */
class CleanupRunnable implements Runnable {

	/** The editor is not kept: its views and pictures are let go while this runs. */
	CleanupRunnable(MirrorActivity activity) {
		super();
	}

	@Override
	public void run() {
		// listFiles gives null when the folder is missing or unreadable; nothing is deleted then.
		File[] crops = new File(CropActivity.cropPath).listFiles();
		if (crops != null) {
			for (File crop : crops) {
				// The result of delete is not checked; a file that fails to delete stays.
				crop.delete();
			}
		}
	}
}
