/*
 * Handler on the looper of the thread that creates it, reporting the outcome of a save. For what 0
 * it toasts success or failure according to activity.saved and calls checkRatingPrompt either way.
 */
package com.nordetix.mirroreffect.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nordetix.mirroreffect.R;

class SaveResultHandler extends Handler {
	final CopyOfMirrorActivity activity;
	SaveResultHandler(CopyOfMirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Hidden for every message, including what values that no case below handles.
		activity.shareProcessing.setVisibility(View.GONE);
		switch (msg.what) {
		case 0:
			if (activity.saved) {
				Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
				activity.checkRatingPrompt();
			} else {
				Toast.makeText(activity, R.string.save_fail, Toast.LENGTH_SHORT).show();
				activity.checkRatingPrompt();
			}
			break;
		}
	}
}
