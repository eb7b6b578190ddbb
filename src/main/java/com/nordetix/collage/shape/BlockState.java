package com.nordetix.collage.shape;

/**
 * Display modes a collage block can be drawn in.
 */
public enum BlockState {
    EMPTY,
    SWITCH,
    NORMAL,
    SAVE,
    HEART,
}
