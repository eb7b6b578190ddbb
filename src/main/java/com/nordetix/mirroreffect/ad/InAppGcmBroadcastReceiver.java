/*
 * Forwards each received broadcast to InAppGcmService, copying only the "extra" string, so all
 * parsing and downloading happens in that service.
 */
package com.nordetix.mirroreffect.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InAppGcmBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent mIntent = new Intent(context, InAppGcmService.class);
		mIntent.putExtra("extra", intent.getStringExtra("extra"));
		context.startService(mIntent);
	}

}
