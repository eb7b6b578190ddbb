/*
 * Handles the two buttons of a custom update layout, telling them apart by view id.
 */
package com.nordetix.apps.update;

import android.app.Dialog;
import android.view.View;

import com.nordetix.mirroreffect.R;
import com.nordetix.moreapp.util.AppUtils;

class DialogButtonListener implements View.OnClickListener {

	private final UpdateInfo updateInfo;
	private final Dialog dialog;
	final UpdateChecker checker;

	DialogButtonListener(UpdateChecker checker, UpdateInfo updateInfo, Dialog dialog) {
		this.checker = checker;
		this.updateInfo = updateInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_rc_update_rightnow) {
			AppUtils.openMarket(checker.activity, checker.activity.getPackageName());
			// A mandatory update keeps the dialog open after the market is opened, so the user
			// cannot go on without updating.
			if (!updateInfo.isMustUpdate()) {
				dialog.dismiss();
			}
		} else if (id == R.id.button_rc_update_nexttime) {
			// Postpones automatic prompts for this version; isInDelay counts three days from this
			// time.
			UpdatePrefs.saveDelay(checker.activity, updateInfo.getVersionCode(), System.currentTimeMillis());
			dialog.dismiss();
		}
	}
}
