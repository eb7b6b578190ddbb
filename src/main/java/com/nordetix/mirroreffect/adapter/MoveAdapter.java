package com.nordetix.mirroreffect.adapter;

import android.content.Context;

import com.nordetix.mirroreffect.R;

/** The move list: back, then one cell per icon (reset, bigger, smaller, left, right, up, down). */
public class MoveAdapter extends IconAdapter {

	public MoveAdapter(Context context, int[] icons) {
		// The caller's icon order fixes which position stands for which move.
		super(context, icons, R.layout.move_adapter_item);
	}
}
