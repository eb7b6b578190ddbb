/*
 * Plain holder for the x and y multipliers of one linked block; both start at 1.
 */
package com.nordetix.collage.shape;

public class BlockOffset {
    private int offsetX = 1;
    private int offsetY = 1;

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int x) {
        offsetX = x;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int y) {
        offsetY = y;
    }
}
