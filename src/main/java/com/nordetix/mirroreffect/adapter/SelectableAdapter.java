package com.nordetix.mirroreffect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list whose cell 0 is "back" and of which one other cell can show as activated (chosen).
 */
abstract class SelectableAdapter extends BaseAdapter {
	final Context context;

	/**
	 * -1 until set, so no cell is chosen.
	 */
	private int selectedPosition = -1;

	SelectableAdapter(Context context) {
		this.context = context;
	}

	/** Shows the cell at position as chosen and no other; 0, the back cell, shows none. */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Redraws the visible cells so the old choice loses its activated state.
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// The position stands as both item and id; cells carry nothing beyond it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The cell's view, made from layout unless an old one is given, activated if chosen. */
	View cellView(int layout, int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, parent, false);
		// Set on every call, reused view or not, because a recycled view keeps its old state.
		view.setActivated(position > 0 && position == selectedPosition);
		return view;
	}
}
