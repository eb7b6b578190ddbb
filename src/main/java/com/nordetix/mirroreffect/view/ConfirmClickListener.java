/*
 * Dialog button handler that closes the activity's unsaved-changes dialog, if it exists, and then
 * calls goToMain.
 */
package com.nordetix.mirroreffect.view;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final CopyOfMirrorActivity activity;
	ConfirmClickListener(CopyOfMirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.unsavedDialog!=null){
			activity.unsavedDialog.dismiss();
		}
		activity.goToMain();
	}

}
