package com.nordetix.gesture;

import android.view.MotionEvent;

/**
 * Single-pointer callbacks from TouchHandler: down, show press, long press, tap up, scroll, fling
 * and up. The boolean results are combined into onTouchEvent's result, except that of onUp.
 */
public interface GestureListener {
    boolean onDown(MotionEvent motionEvent);

    boolean onFling(MotionEvent downEvent, MotionEvent motionEvent, float velocityX, float velocityY);

    void onLongPress(MotionEvent motionEvent);

    boolean onScroll(MotionEvent e1, MotionEvent motionEvent, float distanceX, float distanceY);

    void onShowPress(MotionEvent motionEvent);

    boolean onSingleTapUp(MotionEvent motionEvent);

    boolean onUp(MotionEvent motionEvent);
}
