package com.nordetix.image.transform;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nordetix.graphics.shape.region.MappedRegion;

/**
 * The live matrix of a block's image. mappedRect, the image rectangle under that matrix, is
 * recomputed after every change.
 */
public class MatrixTransform extends MappedRegion {

    private Matrix matrix;

    private RectF imageRect;

    public MatrixTransform(Matrix matrix, int width, int height, Rect bounds) {
        // Copied, so later post-operations change only this transform and not the caller's matrix.
        this.matrix = new Matrix(matrix);
        this.imageRect = new RectF(0, 0, width, height);
        // Fills mappedRect before any scale, which reads its centre.
        mapRect();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Scales about the centre of the image, so -1 flips it in place inside its block.
     */
    public void scale(float scaleX, float scaleY) {
        matrix.postScale(scaleX, scaleY, mappedRect.centerX(), mappedRect.centerY());
        mapRect();
    }

    public void translate(float dx, float dy) {
        // Post-translate, so dx and dy apply after the existing scale, in block coordinates.
        matrix.postTranslate(dx, dy);
        mapRect();
    }

    private void mapRect() {
        // Writes the axis-aligned bounding box of imageRect under the matrix, so a flip leaves it
        // the same size.
        matrix.mapRect(mappedRect, imageRect);
    }
}
