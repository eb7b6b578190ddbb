package com.nordetix.mirroreffect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordetix.mirroreffect.R;

/** A list of back, then one cell per icon, each cell made from layout with its image in iv_img. */
abstract class IconAdapter extends SelectableAdapter {
	private final int[] icons;

	private final int layout;

	IconAdapter(Context context, int[] icons, int layout) {
		super(context);
		this.icons = icons;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// Plus one for the back cell.
		return icons.length + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView may come from any position, so the image is set on every call: back at 0,
		// otherwise icons[position - 1].
		View view = cellView(layout, position, convertView, parent);
		((ImageView) view.findViewById(R.id.iv_img))
				.setImageResource(position == 0 ? R.drawable.back : icons[position - 1]);
		return view;
	}
}
