// Stands in for the AdapterView of the it.sephiroth HListView library
// (it.sephiroth.android.library.widget.AdapterView): a ViewGroup whose children are the adapter's
// item views, reporting clicks and long clicks on them to its listeners.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class AdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {

		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {

		boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;

	private OnItemLongClickListener onItemLongClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	/** Tells the click listener that the item view at position was clicked; false if there is none. */
	public boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener == null) {
			return false;
		}
		playSoundEffect(SoundEffectConstants.CLICK);
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	/** Tells the long click listener that the item view at position was long pressed; its answer is whether it consumed the press. */
	boolean performItemLongClick(View view, int position, long id) {
		return onItemLongClickListener != null
				&& onItemLongClickListener.onItemLongClick(this, view, position, id);
	}
}
