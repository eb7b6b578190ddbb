package com.nordetix.gesture;

import android.content.Context;

/**
 * Keeps a TouchListener, with context and edge slop from its base classes.
 */
public class GestureHandler extends EdgeSlopHolder {
    private final TouchListener listener;

    public GestureHandler(Context context, TouchListener listener) {
        super(context);
        this.listener = listener;
    }
}
