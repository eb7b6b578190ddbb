/*
 * Positive-button handler of the forced-update builder dialog: opens this app's market listing,
 * then passes the dialog to forceDismiss.
 */
package com.nordetix.apps.update;

import android.content.DialogInterface;

import com.nordetix.moreapp.util.AppUtils;

class ForceUpdateClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker checker;

	ForceUpdateClickListener(UpdateChecker checker) {
		this.checker = checker;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppUtils.openMarket(checker.activity, checker.activity.getPackageName());
		UpdateChecker.forceDismiss(dialog);
	}

}
