/*
 * Reports a check's start, then one of three outcomes.
 */
package com.nordetix.apps.update;

public interface UpdateCallback {

	void onCheckStart();

	void onUpdateAvailable(UpdateInfo updateInfo);

	void onNoUpdate();

	void onCheckFailed();
}
