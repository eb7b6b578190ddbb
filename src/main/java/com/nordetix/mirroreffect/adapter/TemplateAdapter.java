package com.nordetix.mirroreffect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordetix.mirroreffect.R;

/**
 * The mirror list: back, the 2D/3D toggle, then one cell per template icon.
 */
public class TemplateAdapter extends SelectableAdapter {
	private final int[] icons;

	/** 100 for the flat (2D) list, 200 for the 3D list. */
	private final int mode;

	public TemplateAdapter(Context context, int[] icons, int mode) {
		super(context);
		this.icons = icons;
		// getView takes any value but 100 as the 3D list.
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// Two fixed cells before the icons: back at 0, the toggle at 1.
		return icons.length + 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = cellView(R.layout.mirror_template_adapter_item, position, convertView, parent);
		int icon;
		if (position == 0) {
			icon = R.drawable.back;
		} else if (position == 1) {
			// The toggle shows the list it leads to.
			icon = mode == 100 ? R.drawable.three_d : R.drawable.two_d;
		} else {
			// Icons start at position 2, so position 2 is icons[0].
			icon = icons[position - 2];
		}
		((ImageView) view.findViewById(R.id.iv_template)).setImageResource(icon);
		return view;
	}
}
