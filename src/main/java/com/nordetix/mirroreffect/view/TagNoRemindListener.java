/*
 * Dialog button handler that dismisses tagDialog if present, commits tagNoRemind true to prefs,
 * then calls shareToApp with its tag; the flag is stored before sharing starts, so it stays set
 * even if sharing throws.
 */
package com.nordetix.mirroreffect.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class TagNoRemindListener implements DialogInterface.OnClickListener {
	private final String tag;
	final CopyOfMirrorActivity activity;
	TagNoRemindListener(CopyOfMirrorActivity activity, String tag) {
		super();
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.tagDialog != null) {
			activity.tagDialog.dismiss();
		}
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("tagNoRemind", true);
		editor.commit();
		activity.shareToApp(tag);
	}

}
