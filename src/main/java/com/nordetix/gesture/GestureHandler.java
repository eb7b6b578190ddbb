package com.nordetix.gesture;

import android.content.Context;

/**
 * Keeps a ScaleListener, with context and edge slop from its base classes.
 */
public class GestureHandler extends EdgeSlopHolder {
    private final ScaleListener listener;

    public GestureHandler(Context context, ScaleListener scaleListener) {
        super(context);
        this.listener = scaleListener;
    }
}
