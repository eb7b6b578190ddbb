/*
 * Handles both buttons of the optional-update builder dialog and dismisses the dialog after any
 * click.
 */
package com.nordetix.apps.update;

import android.content.Context;
import android.content.DialogInterface;

import com.nordetix.moreapp.util.AppUtils;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker checker;
	private Context context;
	private int updateVersionCode;

	public UpdateDialogClickListener(UpdateChecker checker, Context context, int updateVersionCode) {
		this.checker = checker;
		this.context = context;
		this.updateVersionCode = updateVersionCode;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				AppUtils.openMarket(context, context.getPackageName());
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// Ties the delay to this version, so a newer release is not covered by it and
				// prompts again.
				UpdatePrefs.saveDelay(context, updateVersionCode, System.currentTimeMillis());
				break;
		}
		dialog.dismiss();
	}

}
