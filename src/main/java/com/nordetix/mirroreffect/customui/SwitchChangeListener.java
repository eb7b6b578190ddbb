/*
 * Callback the switch calls with its new state after each toggle, whether by tap or by drag.
 */
package com.nordetix.mirroreffect.customui;

public interface SwitchChangeListener {
	public void onSwitchChanged(SwitchButton button, boolean checked);
}
