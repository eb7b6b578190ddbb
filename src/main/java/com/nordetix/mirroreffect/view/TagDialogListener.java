/*
 * Dialog button handler bound to one tag string; it dismisses the activity's tagDialog if present
 * and passes the tag to shareToApp.
 */
package com.nordetix.mirroreffect.view;

import android.content.DialogInterface;

class TagDialogListener implements DialogInterface.OnClickListener {
	private final String tag;
	final CopyOfMirrorActivity activity;
	TagDialogListener(CopyOfMirrorActivity activity, String tag) {
		super();
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.tagDialog != null) {
			activity.tagDialog.dismiss();
		}
		activity.shareToApp(tag);

	}

}
