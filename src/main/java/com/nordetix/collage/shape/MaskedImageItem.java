/*
 * Draws one collage block's image through a mask that is painted first on the canvas. The mask is
 * either a filled frame rectangle or, in heart mode, the alpha of an outer bitmap. For each masked
 * draw, an offscreen buffer is cleared and the image is painted into it at the origin through
 * matrixTransform. The buffer is then copied at the top-left of bounds with SRC_IN, so only pixels
 * over the mask survive. scaleBy and offsetBy limit zoom and pan so the mapped image keeps
 * covering blockFrame.
 */
package com.nordetix.collage.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

import com.nordetix.image.transform.BitmapFitUtils;
import com.nordetix.image.transform.MatrixTransform;

/**
 * Renders one collage block clipped to a rounded rectangle or a heart outline. The frame is inset
 * inside bounds by scaleContent, and all drawing stays inside a layer the size of bounds.
 */
public class MaskedImageItem extends JigsawBlock {

    /**
     * Mask rectangle in canvas coordinates. It starts as a copy of bounds, and scaleContent
     * rebuilds it from bounds on every call. The round mask, the heart's outer bitmap, the
     * placeholder and the stroked outline all use it.
     */
    public RectF frame;
    /**
     * Private and never changed here, so drawRoundMask fills a rectangle with square corners.
     */
    private float cornerRadius = 0.0f;
    /**
     * Only drawHeart paints these. The outer bitmap is drawn into frame as the mask, and the other
     * three are stretched over blockFrame on top of the image.
     */
    private Bitmap upperBitmap, lowerBitmap, overlayBitmap, outerBitmap;
    private float radius = 100;
    private Xfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private float borderWidth = 1.5f;
    private Rect bounds;
    private Bitmap buffer;
    private Canvas bufferCanvas;

    /**
     * bounds is copied before the buffer is created and computeRadius runs, because both read it.
     * A shapeName containing "heart" switches the block to heart mode. The test is case sensitive,
     * and a null name throws NullPointerException.
     */
    public MaskedImageItem(Context context, Bitmap bitmap, Rect bounds, int index, String shapeName) {
        super(context, bitmap, index, bounds);
        this.bounds = new Rect(bounds);
        // The buffer is as large as bounds, and the content is drawn into it at the origin. For
        // that reason createMatrix fits the image to a rect from 0,0 to the size of bounds,
        // not to bounds itself.
        buffer = Bitmap.createBitmap(this.bounds.width(), this.bounds.height(), Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
        radius = computeRadius();
        frame = new RectF(bounds);
        refresh();
        if (shapeName.contains("heart")) {
            setDisplayMode(BlockState.HEART);
        }
    }

    /**
     * Picks the drawing for the state. SAVE draws nothing for an empty block, SWITCH adds a dim or
     * an outline over the normal mask, and a state without a case draws nothing.
     */
    private void drawShape(BlockState blockState, Canvas canvas, Paint paint) {
        switch (blockState) {
            case EMPTY:
                drawPlaceholder(canvas, paint);
                return;
            case HEART:
                drawHeart(canvas, paint);
                return;
            case NORMAL:
                drawRoundMask(canvas, paint);
                return;
            case SAVE:
                drawUnlessEmpty(canvas, paint);
                return;
            case SWITCH:
                drawWithBorder(canvas, paint);
                return;
            default:
                return;
        }
    }

    private void drawFrameRect(Canvas canvas, Paint paint) {
        applyStrokePaint(paint);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, paint);
    }

    /**
     * The order is what makes the mask work. The outer bitmap is painted first so its alpha
     * becomes the destination, and SRC_IN then keeps the buffer's image only where that alpha is
     * non-zero; a destination pixel with alpha 0 comes out transparent. With no outer bitmap the
     * layer is still empty, so only the decorations show. Clearing the xfermode and resetting the
     * paint afterwards lets the decorations draw over the clipped image instead of being masked by
     * it.
     */
    private void drawHeart(Canvas canvas, Paint paint) {
        Paint paintShape = new Paint();
        paintShape.reset();
        paintShape.setColor(Color.WHITE);
        paintShape.setStyle(Paint.Style.FILL);
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawOuter(canvas, paintShape);
        drawBackground(bufferCanvas, null);
        paintShape.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(buffer, bounds.left, bounds.top, paintShape);
        paintShape.setXfermode(null);
        paintShape.reset();
        paintShape.setAntiAlias(true);
        paintShape.setFilterBitmap(true);
        // Later draws cover earlier ones, so lower ends up above upper, and overlay ends up above
        // both.
        drawUpper(canvas, paintShape);
        drawLower(canvas, paintShape);
        drawOverlay(canvas, paintShape);
    }

    private void drawOverlay(Canvas canvas, Paint paint) {
        if (overlayBitmap != null) {
            if (!overlayBitmap.isRecycled()) {
                canvas.drawBitmap(overlayBitmap, null, blockFrame, paint);
            }
        }
    }

    /**
     * Fills frame with opaque white first so it becomes the destination. The SRC_IN copy of the
     * buffer then keeps the image only inside frame. Any band that scaleContent leaves between
     * frame and bounds stays transparent in the layer.
     */
    private void drawRoundMask(Canvas canvas, Paint paint) {
        Paint paintShape = new Paint();
        paintShape.setColor(Color.WHITE);
        paintShape.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(frame, cornerRadius, cornerRadius, paintShape);
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paintShape.setXfermode(srcInMode);
        drawBackground(bufferCanvas, null);
        // The buffer's content starts at its own origin, so the buffer is placed at the top-left
        // of bounds to line up with the mask.
        canvas.drawBitmap(buffer, bounds.left, bounds.top, paintShape);
        paintShape.setXfermode(null);
    }

    private void drawOuter(Canvas canvas, Paint paint) {
        if (outerBitmap != null) {
            if (!outerBitmap.isRecycled()) {
                canvas.drawBitmap(outerBitmap, null, frame, paint);
            }
        }
    }

    private void drawLower(Canvas canvas, Paint paint) {
        if (lowerBitmap != null) {
            if (!lowerBitmap.isRecycled()) {
                canvas.drawBitmap(lowerBitmap, null, blockFrame, paint);
            }
        }
    }

    private void drawUpper(Canvas canvas, Paint paint) {
        if (upperBitmap != null) {
            if (!upperBitmap.isRecycled()) {
                canvas.drawBitmap(upperBitmap, null, blockFrame, paint);
            }
        }
    }

    private void drawUnlessEmpty(Canvas canvas, Paint paint) {
        if (!isEmpty()) {
            drawRoundMask(canvas, paint);
        }
    }

    private void drawWithBorder(Canvas canvas, Paint paint) {
        if (!isEmpty()) {
            drawRoundMask(canvas, paint);
        }
        if (isHighlighted()) {
            drawDimmedBounds(canvas, paint);
        } else {
            drawFrameRect(canvas, paint);
        }
    }

    /**
     * Draws half-transparent black over all of bounds. Alpha goes back to 255 afterwards, but the
     * caller's paint keeps the black colour and the FILL style.
     */
    private void drawDimmedBounds(Canvas canvas, Paint paint) {
        paint.setColor(Color.BLACK);
        paint.setAlpha(127);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bounds, paint);
        paint.setAlpha(255);
    }

    private void drawPlaceholder(Canvas canvas, Paint paint) {
        Drawable drawable = getPlaceholder();
        drawable.setBounds(new Rect((int) frame.left, (int) frame.top, (int) frame.right, (int) frame.bottom));
        drawable.draw(canvas);
    }

    private float computeRadius() {
        if (bounds.width() > bounds.height()) {
            return bounds.height() / 2.0f;
        }
        return bounds.width() / 2.0f;
    }

    /**
     * Zooms only within a band set by the base matrix's x scale. values[0] is the x scale of the
     * current matrix. A target below the base zoom, or more than 4 times it, leaves the block
     * unchanged. For example, with base 0.5 and current 1.0, a factor of 1.5 gives ratio 3 and is
     * applied, while a factor of 2.5 gives ratio 5 and is ignored. After a zoom is applied, the
     * image is shifted back so its edges do not fall inside the block.
     */
    @Override
    public void scaleBy(float scale) {
        // As in the superclass, a block with no image is left unscaled.
        if (isEmpty()) {
            return;
        }
        float boundScale = 1.0f;
        Matrix matrix = this.matrixTransform.getMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        float targetScale = values[0] * scale;
        Matrix baseMatrix = getBaseMatrix();
        float[] baseValues = new float[9];
        baseMatrix.getValues(baseValues);
        float baseZoom = baseValues[0];
        if (Math.abs(targetScale) < Math.abs(baseZoom)) {
            boundScale = Math.abs(baseZoom / targetScale);
        } else {
            float maxScale = 2.0f;
            if (Math.abs(targetScale) / Math.abs(baseZoom) > 4.0f) {
                boundScale = maxScale / Math.abs(values[0]);
            } else {
                super.scaleBy(scale);
                int bitmapWidth = getBitmap().getWidth();
                int bitmapHeight = getBitmap().getHeight();
                MatrixTransform imageTransform = getMappedRegion();
                float imgLeft = imageTransform.mappedRect.left;
                float blockLeft = this.blockFrame.left;
                float imgRight = imageTransform.mappedRect.right;
                float blockRight = this.blockFrame.right;
                float imgBottom = imageTransform.mappedRect.bottom;
                float blockBottom = this.blockFrame.bottom;
                float imgTop = imageTransform.mappedRect.top;
                float blockTop = this.blockFrame.top;
                float frameWidth = this.blockFrame.width();
                float frameHeight = this.blockFrame.height();
                // Shift the zoomed image back so it still covers the block
                float dx = 0.0f;
                float dy = 0.0f;
                // One edge per axis is corrected, and the right or bottom edge is checked first.
                // With a frame 400 wide and imgRight at 380, dx is 20. Otherwise, a left edge at
                // 15 gives dx of -15.
                if (imgRight <= frameWidth) {
                    dx = -(imgRight - frameWidth);
                } else if (imgLeft > 0.0f) {
                    dx = -imgLeft;
                }
                if (imgBottom <= frameHeight) {
                    dy = -(imgBottom - frameHeight);
                } else if (imgTop >= 0.0f) {
                    dy = -imgTop;
                }
                // Goes straight to the superclass, which bypasses the clamping in this class's
                // offsetBy.
                super.offsetBy(dx, dy);
            }
        }
    }

    /**
     * Clamps a drag so the image's edges never move inside the block, using the mapped rect from
     * before the move. With imgLeft at -30 and dx of 50, dx becomes 30 and the left edge stops at
     * 0. With a width of 400, imgRight at 420 and dx of -50, dx becomes -20 and the right edge
     * stops at 400. The vertical axis works the same way.
     */
    @Override
    public void offsetBy(float dx, float dy) {
        float imgLeft = this.matrixTransform.mappedRect.left;
        float blockLeft = this.blockFrame.left;
        float frameWidth = this.blockFrame.width();
        float frameHeight = this.blockFrame.height();
        float imgRight = this.matrixTransform.mappedRect.right;
        float blockRight = this.blockFrame.right;
        float imgBottom = this.matrixTransform.mappedRect.bottom;
        float blockBottom = this.blockFrame.bottom;
        float imgTop = this.matrixTransform.mappedRect.top;
        float blockTop = this.blockFrame.top;
        StringBuilder append = new StringBuilder().append("imgLeft").append(imgLeft).append("imgRight").append(imgRight).append("imgBottom").append(imgBottom).append("imgTop").append(imgTop);
        System.out.println(append.toString());
        append = new StringBuilder().append("blockLeft").append(blockLeft).append("blockRight").append(blockRight).append("blockBottom").append(blockBottom).append("blockTop").append(blockTop);
        System.out.println(append.toString());
        append = new StringBuilder().append("offsetX ").append(dx).append(" offsetY").append(dy);
        System.out.println(append.toString());
        if (dx >= 0.0f) {
            if (imgLeft + dx > 0.0f) {
                dx = -imgLeft;
            }
        } else if (imgRight + dx < frameWidth) {
            dx = -(imgRight - frameWidth);
        }
        if (dy >= 0.0f) {
            if (imgTop + dy > 0.0f) {
                dy = -imgTop;
            }
        } else if (imgBottom + dy < frameHeight) {
            dy = -(imgBottom - frameHeight);
        }
        super.offsetBy(dx, dy);
    }

    /**
     * super.drawContent runs before the layer opens, so what it draws is not touched by the SRC_IN
     * composite. restoreToCount then merges the layer back and pops any saves that drawShape left.
     */
    @Override
    protected void drawContent(BlockState blockState, Canvas canvas, Paint paint) {
        super.drawContent(blockState, canvas, paint);
        // The layer is needed because the SRC_IN composite must act only on this block's own
        // pixels and not on whatever lies below on the canvas.
        int layer = canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, null, Canvas.ALL_SAVE_FLAG);
        drawShape(blockState, canvas, paint);
        canvas.restoreToCount(layer);
    }

    public void setOuterBitmap(Bitmap outerBitmap) {
        this.outerBitmap = outerBitmap;
    }

    @Override
    public void setImagePath(String imagePath) {
        super.setImagePath(imagePath);
        refresh();
    }

    /**
     * Each side moves in by size × (1 − getMinRatio()) × (1 − scale) / 2. Bounds of 400 by 300
     * with a min ratio of 0.8 and a scale of 0.5 give insets of 20 and 15. A scale of 1 leaves
     * frame equal to bounds.
     */
    @Override
    public void scaleContent(float scale) {
        float stretchX = bounds.width() * (1.0f - getMinRatio()) * (1.0f - scale) / 2.0f;
        float stretchY = bounds.height() * (1.0f - getMinRatio()) * (1.0f - scale) / 2.0f;
        this.frame.set(this.bounds);
        this.frame.left += stretchX;
        this.frame.right -= stretchX;
        this.frame.top += stretchY;
        this.frame.bottom -= stretchY;
    }

    @Override
    protected void drawBackground(Canvas canvas, Paint paint) {
        // A null bitmap leaves the buffer transparent, so the masked area draws as empty.
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, this.matrixTransform.getMatrix(), paint);
        }
    }

    /**
     * A plain rectangle test on bounds, with coordinates truncated to ints. In heart mode, or with
     * an inset frame, touches on the transparent parts still count as hits.
     */
    @Override
    public boolean hitTest(float x, float y) {
        return this.bounds.contains((int) x, (int) y);
    }

    public void setUpperBitmap(Bitmap upperBitmap) {
        this.upperBitmap = upperBitmap;
    }

    public void setLowerBitmap(Bitmap lowerBitmap) {
        this.lowerBitmap = lowerBitmap;
    }

    @Override
    public boolean isEmpty() {
        return getBitmap() == null;
    }

    @Override
    protected Matrix createMatrix() {
        return BitmapFitUtils.fillMatrix(getBitmap(), new Rect(0, 0, bounds.width(), bounds.height()), 0.0f);
    }
}
