/*
 * Dialog button handler that dismisses the rating dialog, opens this app's market page, and then
 * stores isNoRemind true, the same flag the never-remind button sets.
 */
package com.nordetix.mirroreffect.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.nordetix.common.util.MarketUtils;

class RateDialogListener implements DialogInterface.OnClickListener {
	final CopyOfMirrorActivity activity;

	RateDialogListener(CopyOfMirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.ratingDialog != null) {
			activity.ratingDialog.dismiss();
		}
		MarketUtils.openMarket(activity, activity.getPackageName());
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.putBoolean("isNoRemind", true);
		editor.commit();
	}

}
