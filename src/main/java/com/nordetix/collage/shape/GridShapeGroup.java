/*
 * Builds a PathShapeTemplate from packed rectangle coordinates and per-piece ratios. buildGroup
 * turns each group of four ints into a Rect, makes one MaskedImageItem per Rect from the shared
 * bitmap, and passes them with the xml name to PathShapeTemplate. For heart templates, the three
 * bitmap arrays must be set through their setters before buildGroup runs.
 */
package com.nordetix.collage.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

public class GridShapeGroup extends ShapeGroupBase {

    /**
     * Packed as left, top, right, bottom per piece, the argument order of the Rect constructor.
     */
    private int[] rectCoords;

    /**
     * One ratio per piece, indexed like the rectangles.
     */
    private float[] ratios;

    private Bitmap[] iconBitmaps;
    private Bitmap[] selectedIconBitmaps;
    private Bitmap[] heartIconBitmaps;


    public GridShapeGroup(int index, int[] rectCoords, float[] ratios) {
        super(index);
        this.rectCoords = rectCoords;
        this.ratios = ratios;
    }

    public JigsawTemplate buildGroup(Context context, Bitmap bitmap, String xmlName) {

        // Integer division drops any trailing coordinates: 10 ints give 2 Rects and the last 2
        // ints are ignored.
        Rect[] rects = new Rect[rectCoords.length / 4];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = new Rect(rectCoords[4 * i], rectCoords[4 * i + 1], rectCoords[4 * i + 2], rectCoords[4 * i + 3]);

        }

        MaskedImageItem[] pieces = new MaskedImageItem[rects.length];
        for (int i = 0; i < rects.length; i++) {

            Rect rect = rects[i];
            pieces[i] = new MaskedImageItem(context, bitmap, rect, i, xmlName);
            // Only names containing "heart" need the bitmap arrays, and each array then needs an
            // entry for every piece index.
            if (xmlName.contains("heart")) {
                pieces[i].setOuterBitmap(iconBitmaps[i]);
                pieces[i].setUpperBitmap(selectedIconBitmaps[i]);
                pieces[i].setLowerBitmap(heartIconBitmaps[i]);
            }

            pieces[i].setRatio(ratios[i]);
        }
        // The same xmlName is also resolved by PathShapeTemplate as an xml resource for its
        // linked-movement layout.
        return new PathShapeTemplate(context, pieces, xmlName);
    }


    public void setBottomBitmaps(Bitmap[] iconBitmaps) {
        this.iconBitmaps = iconBitmaps;
    }

    public void setTopBitmaps(Bitmap[] selectedIconBitmap) {
        this.selectedIconBitmaps = selectedIconBitmap;
    }

    public void setBorderBitmaps(Bitmap[] heartIconBitmaps) {
        this.heartIconBitmaps = heartIconBitmaps;
    }
}
