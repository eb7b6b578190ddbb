package com.nordetix.collage.shape;

import java.io.Serializable;

/**
 * Serializable base that stores an int index given at construction.
 */
public abstract class ShapeGroupBase implements Serializable {

    private int index;

    public ShapeGroupBase(int index) {
        this.index = index;
    }
}
