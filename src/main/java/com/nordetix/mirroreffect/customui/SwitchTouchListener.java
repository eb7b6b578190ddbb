/*
 * Returning false from onTouch lets every touch event continue to the switch's own onTouchEvent.
 */
package com.nordetix.mirroreffect.customui;

import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {
	final SwitchButton switchButton;

	SwitchTouchListener(SwitchButton switchButton) {
		super();
		this.switchButton = switchButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
