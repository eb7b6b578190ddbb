package com.nordetix.mirroreffect.adapter;

import android.content.Context;

import com.nordetix.mirroreffect.R;

/** The aspect ratio list: back, then one cell per ratio icon. */
public class ScaleAdapter extends IconAdapter {

	public ScaleAdapter(Context context, int[] icons) {
		// Position 1 is icons[0]; back takes position 0.
		super(context, icons, R.layout.scale_adapter_item);
	}
}
