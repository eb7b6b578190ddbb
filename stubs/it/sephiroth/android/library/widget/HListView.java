// Stands in for the it.sephiroth HListView library's horizontal list
// (it.sephiroth.android.library.widget.HListView): lays all of the adapter's item views out in a row,
// scrolls them by a sideways drag, reports clicks and long clicks on them, and rebuilds them when
// the adapter's data change.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	private final int touchSlop;

	/** Right edge of the last item plus the right padding, from the last layout. */
	private int contentWidth;

	private float lastX;

	private boolean dragging;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		scrollTo(0, 0);
		fillItems();
	}

	/** Replaces the children by a fresh view of each of the adapter's items, in order. */
	private void fillItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Builds every item at once and never reuses a view; the library creates only the
			// visible items and recycles them.
			View item = adapter.getView(position, null, this);
			// A disabled list takes no clicks.
			item.setOnClickListener(view -> {
				if (isEnabled()) {
					// Items the adapter reports as disabled still reach the listener, unlike the
					// library.
					performItemClick(view, position, adapter.getItemId(position));
				}
			});
			item.setOnLongClickListener(view -> isEnabled()
					&& performItemLongClick(view, position, adapter.getItemId(position)));
			addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams params = child.getLayoutParams();
			int childWidthSpec = params.width >= 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), params.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		contentWidth = left + getPaddingRight();
		scrollTo(getScrollX(), 0);
	}

	/** Keeps the scroll inside the row of items. */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
	}

	/** Takes the touch from the items once it moves sideways further than a tap would. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - lastX) > touchSlop) {
					dragging = true;
					lastX = event.getX();
				}
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getX() - lastX) > touchSlop) {
					dragging = true;
					lastX = event.getX();
				}
				if (dragging) {
					int dx = (int) (lastX - event.getX());
					scrollBy(dx, 0);
					lastX -= dx;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Scrolling stops on release with no fling, unlike the library.
				dragging = false;
				break;
		}
		return true;
	}
}
