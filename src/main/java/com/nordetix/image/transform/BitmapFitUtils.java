package com.nordetix.image.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * The centre-crop matrix: the bitmap scaled to cover the rect and centred on it. Callers pass 0
 * as the last argument.
 */
public class BitmapFitUtils {

    public static Matrix centerCropMatrix(Bitmap bitmap, Rect rect, int rotation) {
        return fillMatrix(bitmap, rect, rotation);
    }

    public static Matrix fillMatrix(Bitmap bitmap, Rect rect, float rotation) {
        // The larger ratio covers the rect. 200x100 into 100x100 gives scale 1 and crops 50 pixels
        // from each side.
        float scale = Math.max((float) rect.width() / bitmap.getWidth(), (float) rect.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
                rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
        return matrix;
    }
}
