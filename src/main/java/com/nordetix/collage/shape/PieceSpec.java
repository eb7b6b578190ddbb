package com.nordetix.collage.shape;

import java.io.Serializable;

/**
 * Base for layout descriptions, identified by an index.
 */
public abstract class PieceSpec implements Serializable {

    private int index;

    public PieceSpec(int index) {
        this.index = index;
    }
}
