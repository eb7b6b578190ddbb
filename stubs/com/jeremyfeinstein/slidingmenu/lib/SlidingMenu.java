// Stands in for jfeinstein's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu):
// a FrameLayout put between the activity's content view and its children, with the content below
// and a menu on top that slides in over it from the side and back out on toggle().
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;

	public static final int TOUCHMODE_NONE = 2;

	public static final int SLIDING_CONTENT = 1;

	private static final long SLIDE_DURATION = 250;

	/** RIGHT slides the menu in from the right edge; anything else from the left. */
	private int mode;

	/** Width of the content left uncovered beside the open menu. */
	private int behindOffset;

	/** How dark the uncovered content gets when the menu is fully open (0 to 1). */
	private float fadeDegree;

	private View menu;

	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The menu opens and closes only by toggle(); no swipe is offered in any touch mode. */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/**
	 * Moves the children of the activity's content view into this layout and puts this layout in
	 * their place. SLIDING_CONTENT is the only slide style offered.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int index = 0; content.getChildCount() > 0; index++) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child, index);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu on top of the content, hidden, leaving the behind offset uncovered. */
	public void setMenu(int layoutResId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Mode and behind offset are read only here, so a later setMode or setBehindOffsetRes does
		// not move the menu; the library applies them whenever set.
		if (mode == RIGHT) {
			params.leftMargin = behindOffset;
		} else {
			params.rightMargin = behindOffset;
		}
		// Touches on the menu's empty parts must not reach the content below it.
		menu.setClickable(true);
		menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		addView(menu, params);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** Opens the menu if it is closed, else closes it; isMenuShowing() tells the new state at once. */
	public void toggle() {
		menuShowing = !menuShowing;
		if (menuShowing && menu.getVisibility() != VISIBLE) {
			menu.setTranslationX(hiddenTranslation());
			menu.setVisibility(VISIBLE);
		}
		menu.animate().translationX(menuShowing ? 0 : hiddenTranslation()).setDuration(SLIDE_DURATION)
				.setUpdateListener(animation -> invalidate())
				.withEndAction(() -> {
					if (!menuShowing) {
						menu.setVisibility(INVISIBLE);
					}
				});
	}

	private float hiddenTranslation() {
		return mode == RIGHT ? menu.getWidth() : -menu.getWidth();
	}

	/** Darkens the content by the fade degree, as far as the menu has slid in, before drawing the menu. */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == menu && menu.getVisibility() == VISIBLE && menu.getWidth() > 0) {
			float open = 1 - Math.abs(menu.getTranslationX()) / menu.getWidth();
			canvas.drawColor(Color.argb((int) (255 * fadeDegree * open), 0, 0, 0));
		}
		return super.drawChild(canvas, child, drawingTime);
	}
}
