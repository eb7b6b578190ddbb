package com.nordetix.mirroreffect.view;

import android.util.Log;

import com.nordetix.apps.update.UpdateCallback;
import com.nordetix.apps.update.UpdateInfo;

/**
 * The home screen's update check listener. In AUTO mode UpdateChecker shows its dialogs itself, so
 * this only logs the outcome.
 */
class RunnableUpdateListener implements UpdateCallback {

	final MainActivity activity;

	RunnableUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * All four callbacks only log under the tag update; none touches the activity or its views.
	 */
	public void onCheckStart() {
		Log.d("update", "check start");
	}

	public void onUpdateAvailable(UpdateInfo updateInfo) {
		Log.d("update", "new version " + updateInfo.getVersionName());
	}

	public void onNoUpdate() {
		Log.d("update", "no update");
	}

	public void onCheckFailed() {
		Log.d("update", "check failed");
	}
}
