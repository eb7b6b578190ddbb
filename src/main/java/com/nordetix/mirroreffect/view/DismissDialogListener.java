/*
 * Dialog button handler that only dismisses the activity's unsaved-changes dialog, if it is not
 * null, and goes nowhere.
 */
package com.nordetix.mirroreffect.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final CopyOfMirrorActivity activity;

	DismissDialogListener(CopyOfMirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.unsavedDialog != null) {
			activity.unsavedDialog.dismiss();
		}

	}

}
