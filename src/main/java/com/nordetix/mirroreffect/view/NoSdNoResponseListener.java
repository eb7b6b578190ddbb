package com.nordetix.mirroreffect.view;

import android.content.DialogInterface;

/**
 * The "Exit" button of the no-SD-card dialog: the home screen closes.
 */
class NoSdNoResponseListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	NoSdNoResponseListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only this activity is finished; which button was pressed is not checked.
		activity.finish();
	}
}
