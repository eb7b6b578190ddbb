/*
 * Draws one collage block whose photo is clipped to a rounded rectangle, and picks from the block
 * state whether to show the photo, a placeholder, a dark overlay or an outline. The photo is drawn
 * into a private bitmap the size of the block. That bitmap is then composited with SRC_IN over a
 * black rounded rectangle inside a saved canvas layer, so only pixels under the rounded shape
 * stay. blockRect holds the block's full bounds for hit testing, placement and the photo's crop
 * matrix. blockBounds is the shrunken rectangle, recomputed by scaleContent, that the shape,
 * outline and placeholder use.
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

public class ShapedBlock extends JigsawBlock {

    /**
     * Corner radius of the rounded mask; it stays 0, giving square corners, until setRoundScale is
     * called.
     */
    private float roundRadius;

    private float defaultRoundRadius;

    /**
     * Offscreen bitmap the size of the block; the photo is drawn into it again on every masked
     * draw.
     */
    private Bitmap shapeBitmap;

    private Canvas shapeCanvas;

    private Rect blockRect;

    /**
     * Starts equal to blockRect and is shrunk around its centre by scaleContent.
     */
    private RectF blockBounds;

    /**
     * SRC_IN keeps the source, the photo, only where the destination, the black rounded shape, is
     * already opaque.
     */
    private Xfermode xfermode;

    protected ShapedBlock(Context context, Bitmap bitmap, int index, Rect bounds) {
        super(context, bitmap, index, bounds);
        blockRect = new Rect(bounds);
        blockBounds = new RectF(bounds);
        // ARGB_8888 keeps an alpha channel, which the transparent clear and the mask both need.
        shapeBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        shapeCanvas = new Canvas(shapeBitmap);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // Half the shorter side, so a full round percent gives fully rounded ends.
        defaultRoundRadius = Math.min(bounds.width(), bounds.height()) / 2.0f;
    }

    /**
     * Any state not handled below draws nothing here; NORMAL always draws the masked photo, while
     * SAVE skips it for empty blocks.
     */
    private void drawState(BlockState state, Canvas canvas, Paint paint) {
        switch (state) {
            case NORMAL:
                drawRoundMask(canvas, paint);
                break;

            case EMPTY:
                drawPlaceholder(canvas, paint);
                return;

            case SWITCH:
                drawEditedBlock(canvas, paint);
                return;

            case SAVE:
                drawUnlessEmpty(canvas, paint);
                return;

            default:
                break;

        }
    }

    /**
     * Draws the edge of blockBounds with the stroke settings from applyStrokePaint; used for the
     * SWITCH outline and for the border.
     */
    private void drawPlainRect(Canvas canvas, Paint paint) {
        applyStrokePaint(paint);
        canvas.drawRect(blockBounds.left, blockBounds.top, blockBounds.right,
                blockBounds.bottom, paint);
    }

    // Draws the rounded block shape, then composites the image onto it through the xfermode
    private void drawRoundMask(Canvas canvas, Paint paint) {
        // Only the fill's alpha matters, because SRC_IN later replaces its colour with the photo's
        // pixels.
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(blockBounds, roundRadius, roundRadius, paint);
        paint.setXfermode(xfermode);
        // Clearing first removes the last frame's pixels, otherwise transparent parts of the new
        // drawing would show the old one.
        shapeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawBackground(shapeCanvas, null);
        // The bitmap's origin goes at blockRect's corner, so the photo spans the full block while
        // the mask limits it to blockBounds.
        canvas.drawBitmap(shapeBitmap, blockRect.left, blockRect.top, paint);
        // The paint is reused by later draws, so the xfermode must be removed or they would be
        // masked too.
        paint.setXfermode(null);
    }

    private void drawUnlessEmpty(Canvas canvas, Paint paint) {
        if (!isEmpty()) {
            drawRoundMask(canvas, paint);
        }
    }

    private void drawEditedBlock(Canvas canvas, Paint paint) {
        if (!isEmpty()) {
            drawRoundMask(canvas, paint);
        }
        // Highlighted blocks get a half-transparent black cover over the whole block; the others
        // get only an outline.
        if (isHighlighted()) {
            drawTranslucentRect(canvas, paint);
        } else {
            drawPlainRect(canvas, paint);
        }
    }

    private void drawTranslucentRect(Canvas canvas, Paint paint) {
        paint.setColor(Color.BLACK);
        // 127 of 255 is about half opacity; alpha goes back to 255 afterwards because the same
        // paint is used for later draws.
        paint.setAlpha(127);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(blockRect, paint);
        paint.setAlpha(255);
    }

    private void drawPlaceholder(Canvas canvas, Paint paint) {
        Drawable drawable = getPlaceholder();
        // The float bounds are cut to whole pixels, so a left edge of 10.7 becomes 10.
        drawable.setBounds(new Rect((int) blockBounds.left, (int) blockBounds.top, (int) blockBounds.right,
                (int) blockBounds.bottom));
        drawable.draw(canvas);
    }

    @Override
    protected void drawContent(BlockState state, Canvas canvas, Paint paint) {
        super.drawContent(state, canvas, paint);
        // Separate layer so the xfermode only affects this block's area
        int layerCount = canvas.saveLayer(blockBounds.left, blockBounds.top, blockBounds.right, blockBounds.bottom,
                null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        drawState(state, canvas, paint);

        // The border is drawn inside the same layer, over the shape, before the layer is merged
        // back.
        if (isBorderShown()) {
            drawPlainRect(canvas, paint);
        }

        // Restoring to the saved count merges the layer onto the canvas and also undoes any saves
        // left open while drawing.
        canvas.restoreToCount(layerCount);

    }

    @Override
    public void setImagePath(String imagePath) {
        super.setImagePath(imagePath);
        // refresh runs only after the superclass has stored the new path.
        refresh();
    }

    @Override
    public void scaleContent(float widthPercent) {
        // Inset per side is half of size times (1 - getMinRatio()) times (1 - widthPercent): for a
        // 200x100 block, getMinRatio() 0.8 and widthPercent 0.5, insetX is 200*0.2*0.5/2 = 10 and
        // insetY 5; widthPercent 1 keeps the full block.
        float insetX = blockRect.width() * (1 - getMinRatio()) * (1 - widthPercent) / 2;
        float insetY = blockRect.height() * (1 - getMinRatio()) * (1 - widthPercent) / 2;
        // Starting again from blockRect on each call keeps repeated calls from shrinking the block
        // further.
        blockBounds.set(blockRect);
        blockBounds.left += insetX;
        blockBounds.right -= insetX;
        blockBounds.top += insetY;
        blockBounds.bottom -= insetY;
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Hit testing uses the full blockRect, not the shrunken blockBounds, and truncates the
        // touch point to ints.
        return blockRect.contains((int) x, (int) y);
    }

    public void setRoundScale(float radiusPercent) {
        // Scales the half-short-side default: for a 200x100 block the default is 50, so 0.5 gives
        // a radius of 25.
        this.roundRadius = defaultRoundRadius * radiusPercent;
    }

    @Override
    protected Matrix createMatrix() {
        // The target rectangle starts at the origin and has blockRect's size, matching the
        // offscreen bitmap the photo is drawn into.
        return BitmapFitUtils.centerCropMatrix(getBitmap(), new Rect(0, 0, blockRect.width(), blockRect
                .height()), 0);
    }

}
