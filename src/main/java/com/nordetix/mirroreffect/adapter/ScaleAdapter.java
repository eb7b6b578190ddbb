package com.nordetix.mirroreffect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordetix.mirroreffect.R;

/** The aspect ratio list: back, then one cell per icon. */
public class ScaleAdapter extends SelectableAdapter {
	final int[] icons;

	public ScaleAdapter(Context context, int[] icons) {
		super(context);
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return icons.length + 1;
	}

	/** The item layout; its image is iv_img. */
	int layout() {
		return R.layout.scale_adapter_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = cellView(layout(), position, convertView, parent);
		((ImageView) view.findViewById(R.id.iv_img))
				.setImageResource(position == 0 ? R.drawable.back : icons[position - 1]);
		return view;
	}
}
