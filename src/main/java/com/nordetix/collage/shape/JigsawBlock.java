/*
 * Abstract collage cell that draws a bitmap through a MatrixTransform fitted to blockFrame.
 * Subclasses supply createMatrix, hitTest, scaleContent and drawContent, while the final draw
 * always hands drawContent the mode from resolveDisplayMode. Setting an image path loads the
 * bitmap. refresh then builds matrixTransform from createMatrix and the bitmap size, and scaleBy
 * and offsetBy change that transform. Border width, colour and the ratio are plain settings
 * exposed through getters.
 */
package com.nordetix.collage.shape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nordetix.bitmap.util.BitmapLoader;
import com.nordetix.image.transform.MatrixTransform;
import com.nordetix.mirroreffect.R;

/**
 * One collage cell: a bitmap placed in bounds through a MatrixTransform. The imagePath names the image
 * source. Content counts as empty when either imagePath or bitmap is missing.
 */
public abstract class JigsawBlock {

    /**
     * Built by refresh. drawBackground, scaleBy and offsetBy use it as soon as the block has
     * content, so refresh must have run by then.
     */
    protected MatrixTransform matrixTransform;
    private boolean selected = false;
    protected Bitmap bitmap;
    /**
     * PathShapeTemplate copies this into selectedIndex when the block is selected, so it keys that
     * template's offset table.
     */
    protected int index;

    /**
     * Target area handed to MatrixTransform in refresh.
     */
    public Rect blockFrame;

    public MatrixTransform getMappedRegion() {
        return matrixTransform;
    }
    private boolean locked = false;
    private boolean borderShown = false;
    protected Context context;

    private int borderWidth = 10;
    private int borderColor = Color.BLACK;
    /**
     * Returned unchanged by getMinRatio.
     */
    private float ratio = 0.5f;

    /**
     * Size bound passed to BitmapLoader when a bitmap is loaded from imagePath.
     */
    protected int defaultWidth = 1080;
    protected int defaultHeight = 1080;

    private String imagePath;

    public JigsawBlock(Context context, Bitmap bitmap, int index, Rect bounds) {
        this.context = context;
        this.bitmap = bitmap;
        this.index = index;
        this.blockFrame = bounds;

    }

    /**
     * Replaces only the bitmap. imagePath and matrixTransform stay as they were, so isEmpty still
     * needs a path, and the transform keeps the old size until refresh runs.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Null until set. resolveDisplayMode turns null into EMPTY or NORMAL.
     */
    private BlockState displayMode;

    @SuppressLint("WrongCall")
    public final void draw(Canvas canvas, Paint paint) {

        drawContent(resolveDisplayMode(), canvas, paint);

    }

    /**
     * 按显示模式绘制当前拼图块
     */
    protected void drawContent(BlockState mode, Canvas canvas, Paint paint) {

    }

    /**
     * 应用边框的画笔属性
     */
    protected void applyStrokePaint(Paint paint) {
        // Changes the passed Paint in place, so the stroke settings stay on it for any later
        // drawing with the same Paint.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getBorderWidth());
        paint.setColor(getBorderColor());
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // Empty imagePath also clears the bitmap. Any other imagePath reloads the bitmap from it.
        if (TextUtils.isEmpty(imagePath)) {
            bitmap = null;
        } else {
            reloadBitmap();
        }

    }

    public void setDisplayMode(BlockState displayMode) {
        this.displayMode = displayMode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Applies the rotation read from the path. With an empty path the current bitmap is left as it
     * is.
     */
    protected void reloadBitmap() {
        if (!TextUtils.isEmpty(imagePath)) {
            bitmap = BitmapLoader.load(imagePath, defaultWidth, defaultHeight,
                    BitmapLoader.getRotation(imagePath));
        }
    }

    public abstract void scaleContent(float scale);

    /**
     * 判断是否在当前block
     */
    public abstract boolean hitTest(float x, float y);


    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Draws nothing when there is no bitmap. Otherwise it needs matrixTransform already built.
     */
    protected void drawBackground(Canvas canvas, Paint paint) {
        if (bitmap != null) {
            System.out.println("position" + index + " drawBitmap");
            canvas.drawBitmap(bitmap, matrixTransform.getMatrix(), paint);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * A bitmap set without a path still counts as empty, and so does a path whose load produced
     * null.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getImagePath()) || getBitmap() == null;
    }

    /**
     * Example: a non-empty block with a 1080×720 bitmap gets MatrixTransform(createMatrix(), 1080,
     * 720, blockFrame). Empty blocks keep their previous transform.
     */
    protected void refresh() {
        if (!isEmpty()) {
            Matrix matrix = createMatrix();
            int w = defaultWidth, h = defaultHeight;
            if (getBitmap() != null) {
                w = getBitmap().getWidth();
                h = getBitmap().getHeight();
            }
            this.matrixTransform = new MatrixTransform(matrix, w, h, blockFrame);
        }
    }

    /**
     * 创建当前拼图块对应Bitmap的初始Matrix
     */
    protected abstract Matrix createMatrix();

    /**
     * Returns a freshly created initial matrix, not the current transform.
     */
    public Matrix getBaseMatrix() {
        return createMatrix();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isBorderShown() {
        return borderShown;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public String getImagePath() {
        return imagePath;
    }

    public float getMinRatio() {
        return ratio;
    }


    /**
     * Static, so every block shares one placeholder, loaded through the context of the first block
     * that asks.
     */
    private static Drawable addImageDrawable;

    protected Drawable getPlaceholder() {
        if (addImageDrawable == null) {
            addImageDrawable = context.getResources().getDrawable(R.drawable.com_nordetix_jigsaw_ic_template_jigsaw_add_image);
        }
        return addImageDrawable;
    }

    /**
     * Empty content turns null or NORMAL into EMPTY, while SWITCH, SAVE and HEART pass through.
     * Content present turns only null into NORMAL, so an explicit EMPTY is kept.
     */
    public BlockState resolveDisplayMode() {
        BlockState mode = this.displayMode;
        if (isEmpty()) {
            if (mode == null || mode == BlockState.NORMAL) {
                mode = BlockState.EMPTY;
            }
        } else {
            if (mode == null) {
                mode = BlockState.NORMAL;
            }
        }
        return mode;
    }

    public boolean isHighlighted() {
        return selected;
    }

    /**
     * Uniform scale on both axes. Has no effect while the block is empty.
     */
    public void scaleBy(float scale) {
        if (!isEmpty()) {
            matrixTransform.scale(scale, scale);
        }
    }

    /**
     * Has no effect while the block is empty.
     */
    public void offsetBy(float dx, float dy) {
        if (!isEmpty()) {
            matrixTransform.translate(dx, dy);
        }
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }
}
