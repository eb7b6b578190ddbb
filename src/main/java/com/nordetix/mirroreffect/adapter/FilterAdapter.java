package com.nordetix.mirroreffect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.filter.core.BitmapFitUtils;
import com.nordetix.mirroreffect.R;
import com.nordetix.mirroreffect.helper.BitmapScaler;

/**
 * The filter list: back, then one cell per filter showing the preview with that filter applied,
 * and the filter's name.
 */
public class FilterAdapter extends SelectableAdapter {
	private final BitmapFitUtils[] filters;

	private final Bitmap preview;

	/** Filtered previews, made once each, since the cells are made again on every change. */
	private final Bitmap[] filtered;

	public FilterAdapter(Context context, BitmapFitUtils[] filters, Bitmap preview) {
		super(context);
		this.filters = filters;
		this.preview = preview;
		filtered = new Bitmap[filters.length];
	}

	@Override
	public int getCount() {
		// One more than the filters, for the back cell at position 0.
		return filters.length + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = cellView(R.layout.filter_adapter_item, position, convertView, parent);
		ImageView image = (ImageView) view.findViewById(R.id.iv_fiter_img);
		TextView name = (TextView) view.findViewById(R.id.tv_filter_name);
		if (position == 0) {
			image.setImageResource(R.drawable.back);
			// Cleared because a recycled view may still show a filter's name.
			name.setText("");
		} else {
			// Cells after back are shifted by one: position 1 is filters[0].
			BitmapFitUtils filter = filters[position - 1];
			if (filtered[position - 1] == null) {
				// Made on first show and kept for the adapter's life, so memory grows with the
				// filters shown.
				filtered[position - 1] = BitmapScaler.scaleBitmap(context, filter, preview);
			}
			image.setImageBitmap(filtered[position - 1]);
			name.setText(filter.getName());
		}
		return view;
	}
}
