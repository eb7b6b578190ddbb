/*
 * Modes of the jigsaw view, each mapped onto a block drawing state.
 */
package com.nordetix.jigsaw.view;

public enum JigsawState {
    NORMAL, SWITCH, SAVE
}
