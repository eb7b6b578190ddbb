/*
 * Makes the back key on the forced-update dialog finish the host activity instead of returning to
 * the app.
 */
package com.nordetix.apps.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final UpdateChecker checker;

	BackKeyListener(UpdateChecker checker) {
		this.checker = checker;
	}

	/**
	 * Other keys return false and get default handling.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checker.activity.finish();
			return true;
		}
		return false;
	}

}
