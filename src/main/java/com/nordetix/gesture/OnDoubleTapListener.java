package com.nordetix.gesture;

import android.view.MotionEvent;

/**
 * Double-tap callbacks that TouchHandler uses when a listener is set or implemented.
 */
public interface OnDoubleTapListener {
    boolean onDoubleTap(MotionEvent motionEvent);

    boolean onDoubleTapEvent(MotionEvent motionEvent);

    boolean onSingleTapConfirmed(MotionEvent motionEvent);
}
