/*
 * Holds point lists, ratios and bitmaps for a group of polygon blocks. buildGroup turns them into
 * one PathShapeItem per point list, all made from the same bitmap and wrapped in a
 * PathShapeTemplate.
 */
package com.nordetix.collage.shape;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class ShapeGroup extends ShapeGroupBase {

    private float[] scales;
    private List pointLists;
    private Bitmap[] bottomBitmaps;
    private Bitmap[] topBitmaps;

    public ShapeGroup(int shapeType, List pointLists, float[] scales) {
        super(shapeType);
        this.pointLists = pointLists;
        this.scales = scales;
        this.bottomBitmaps = new Bitmap[pointLists.size()];
    }

    /**
     * Block i gets point list i, scales[i] and bottomBitmaps[i]. Both arrays need at least as many
     * entries as pointLists.
     */
    public JigsawTemplate buildGroup(Context context, Bitmap bitmap, String xmlName) {
        PathShapeItem[] paths = new PathShapeItem[pointLists.size()];
        for (int i = 0; i < pointLists.size(); i++) {
            paths[i] = new PathShapeItem(context, (List) pointLists.get(i), bitmap, i);
            paths[i].setBottomBitmap(bottomBitmaps[i]);
            paths[i].setRatio(scales[i]);
        }

        return new PathShapeTemplate(context, paths, xmlName);
    }

    public void setBottomBitmaps(Bitmap[] bottomBitmaps) {
        this.bottomBitmaps = bottomBitmaps;
    }

    public void setTopBitmaps(Bitmap[] topBitmaps) {
        this.topBitmaps = topBitmaps;
    }
}
