/*
 * Dialog button handler that dismisses the rating dialog if present and stores isNoRemind true in
 * prefs; commit writes synchronously before returning.
 */
package com.nordetix.mirroreffect.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class NeverRemindListener implements DialogInterface.OnClickListener {
	final CopyOfMirrorActivity activity;

	NeverRemindListener(CopyOfMirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.ratingDialog != null) {
			activity.ratingDialog.dismiss();
		}
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.putBoolean("isNoRemind", true);
		editor.commit();
	}

}
