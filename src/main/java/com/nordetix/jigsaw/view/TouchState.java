/*
 * Touch phase: no gesture yet, one finger, or several fingers.
 */
package com.nordetix.jigsaw.view;

enum TouchState {
    NONE, SINGLE, MULTI
}
