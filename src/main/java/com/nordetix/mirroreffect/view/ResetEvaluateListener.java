/*
 * Dialog button handler that dismisses the rating dialog, then in a single commit sets the stored
 * saveCount to 0 and isTwiseEvaluate to true.
 */
package com.nordetix.mirroreffect.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class ResetEvaluateListener implements DialogInterface.OnClickListener {
	final CopyOfMirrorActivity activity;
	ResetEvaluateListener(CopyOfMirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.ratingDialog!=null){
			activity.ratingDialog.dismiss();
		}
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.putInt("saveCount", 0);
		editor.putBoolean("isTwiseEvaluate", true);
		editor.commit();
	}
	
}
