package com.nordetix.graphics.shape.region;

import android.graphics.RectF;

/**
 * Where a block's image lies: its rectangle mapped into the block's own space.
 */
public class MappedRegion {

    /**
     * Starts as an empty rect at 0,0,0,0 with the object.
     */
    public RectF mappedRect = new RectF();
}
