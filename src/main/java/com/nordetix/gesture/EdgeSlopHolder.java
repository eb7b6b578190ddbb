package com.nordetix.gesture;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Adds the device's scaled edge slop in pixels, read once from ViewConfiguration when the object
 * is built.
 */
public abstract class EdgeSlopHolder extends ContextHolder {
    private final float edgeSlop;

    public EdgeSlopHolder(Context context) {
        super(context);
        this.edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }
}
