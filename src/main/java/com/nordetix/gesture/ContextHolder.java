package com.nordetix.gesture;

import android.content.Context;

/**
 * Abstract base that keeps the Context passed in for subclasses.
 */
public abstract class ContextHolder {
    protected final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
