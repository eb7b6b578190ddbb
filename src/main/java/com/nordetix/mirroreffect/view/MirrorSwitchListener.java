/*
 * Reacts to the switch. Any toggle marks the work unsaved, and the watermark flag is the inverse
 * of the switch: on turns the watermark off, and off turns it on.
 */
package com.nordetix.mirroreffect.view;

import com.nordetix.mirroreffect.customui.SwitchButton;
import com.nordetix.mirroreffect.customui.SwitchChangeListener;

class MirrorSwitchListener implements SwitchChangeListener {
	final CopyOfMirrorActivity activity;

	MirrorSwitchListener(CopyOfMirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSwitchChanged(SwitchButton button, boolean checked) {
		activity.saved = false;
		if (!checked) {// off
			activity.watermarkEnabled = true;
		} else {// on
			activity.watermarkEnabled = false;
		}
	}

}
