/*
 * Draws one collage block clipped to a polygon given as a list of Points. The constructor closes a
 * path through the points in list order and takes the extreme points as corners. From those
 * corners it derives frameRect, which also serves as blockFrame, and it sizes an offscreen buffer
 * from frameRect. A normal draw fills the path and copies the buffer over it with SRC_IN, then
 * adds the bottom bitmap, a white outline and the top bitmap. scaleContent pulls the live points
 * toward the centre from saved originals and rebuilds the path, while scaleBy and offsetBy keep
 * the zoomed image covering the block.
 */
package com.nordetix.collage.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.nordetix.image.transform.BitmapFitUtils;
import com.nordetix.image.transform.MatrixTransform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PathShapeItem extends JigsawBlock {

    /**
     * Index 0 holds the point with the smallest x, 1 the smallest y, 2 the largest x and 3 the
     * largest y. These are the list's own Point objects, not copies.
     */
    private Point[] corners;
    private Path path;
    /**
     * Exact bounds of path. The buffer is stretched into it, so the image shrinks with the shape
     * after scaleContent.
     */
    private RectF pathBounds;
    private float strokeWidth;
    private float offset;
    private float radius;
    /**
     * The caller's list, kept by reference, so scaleContent changes the caller's Point objects as
     * well.
     */
    private List points;
    private List originalPoints;
    /**
     * Integer box of the extreme points. The same object is assigned to blockFrame, so rebuildPath
     * moves blockFrame too.
     */
    private Rect frameRect;
    /**
     * Snapshot of frameRect at construction. scaleContent and createMatrix measure from it, so
     * their base never shrinks.
     */
    private Rect originalRect;
    /**
     * Horizontal span comes from the fourth and third points in list order, and the vertical span
     * from the extremes. It is set only in initPath, so it stays put after scaleContent.
     */
    private Rect bottomBounds;
    private Bitmap bottomBitmap;
    private Bitmap topBitmap;
    private Bitmap buffer;
    private Canvas bufferCanvas;

    /**
     * points must hold at least four entries. copyPoints iterates the list at once, path is
     * created only for a non-empty list but is used right after, and initPath reads index 3.
     * Points that all share one x or one y give a zero-width or zero-height buffer, which
     * Bitmap.createBitmap rejects.
     */
    public PathShapeItem(Context context, List points, Bitmap bitmap, int index) {
        super(context, bitmap, index, null);
        this.corners = new Point[4];
        this.strokeWidth = 1.5f;
        this.offset = 0.0f;
        this.radius = 100.0f;
        this.bottomBounds = new Rect();
        this.points = points;
        copyPoints();
        if (this.points != null && this.points.size() > 0) {
            initPath();
        }
        this.pathBounds = new RectF();
        this.path.computeBounds(this.pathBounds, true);
        this.frameRect = new Rect(this.corners[0].x, this.corners[1].y, this.corners[2].x, this.corners[3].y);
        this.blockFrame = this.frameRect;
        this.originalRect = new Rect(this.frameRect);
        // The buffer has the size of originalRect, the rect that createMatrix passes to
        // fillMatrix. The image is therefore laid out for the buffer before the buffer is
        // stretched into pathBounds.
        this.buffer = Bitmap.createBitmap(this.frameRect.width(), this.frameRect.height(), Bitmap.Config.ARGB_8888);
        this.bufferCanvas = new Canvas(this.buffer);
        this.radius = computeRadius();
        refresh();
    }

    /**
     * There is no HEART case, so that state draws nothing here, like any other state without a
     * case.
     */
    private void drawShape(BlockState blockState, Canvas canvas, Paint paint) {
        switch (blockState) {
            case EMPTY:
                drawPlaceholder(canvas, paint);
                return;
            case NORMAL:
                drawCornerPath(canvas, paint);
                return;
            case SAVE:
                drawMaskedIfVisible(canvas, paint);
                return;
            case SWITCH:
                drawFrameOrOutline(canvas, paint);
                return;
            default:
                return;
        }
    }

    /**
     * The filled path, rounded by a 20-pixel CornerPathEffect, is the destination that SRC_IN
     * keeps the buffer inside. Only the default opaque alpha matters, not the colour. Clearing the
     * buffer first stops an earlier image position from showing through. The outline drawn
     * afterwards reuses paintShape, which still carries the corner effect, while the top layer is
     * drawn with no paint.
     */
    private void drawCornerPath(Canvas canvas, Paint paint) {
        Paint paintShape = new Paint();
        paintShape.setStyle(Paint.Style.FILL);
        paintShape.setPathEffect(new CornerPathEffect(20.0f));
        canvas.drawPath(this.path, paintShape);
        paintShape.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawBackground(this.bufferCanvas, null);
        canvas.drawBitmap(this.buffer, null, this.pathBounds, paintShape);
        paintShape.setXfermode(null);
        drawBottomBitmap(canvas, paintShape);
        drawOutline(canvas, paintShape);
        drawTopLayer(canvas, null);
    }

    private void drawTopLayer(Canvas canvas, Paint paint) {
        if (this.topBitmap != null) {
            if (!this.topBitmap.isRecycled()) {
                canvas.drawBitmap(this.topBitmap, null, this.frameRect, null);
            }
        }
    }

    private void drawBottomBitmap(Canvas canvas, Paint paint) {
        // Bitmap height is scaled against a 1080-pixel reference height
        float rate = this.bottomBounds.bottom / 1080.0f;
        // With bottomBounds.bottom at 540 the rate is 0.5, so a bitmap 200 pixels high fills from
        // y 440 to 540 across the full width of bottomBounds.
        if (this.bottomBitmap != null) {
            if (!this.bottomBitmap.isRecycled()) {
                canvas.drawBitmap(this.bottomBitmap, null, new Rect(this.bottomBounds.left, (int) (this.bottomBounds.bottom - this.bottomBitmap.getHeight() * rate), this.bottomBounds.right, this.bottomBounds.bottom), paint);
            }
        }
    }

    private void drawMaskedIfVisible(Canvas canvas, Paint paint) {
        if (!isEmpty()) {
            drawCornerPath(canvas, paint);
        }
    }

    private void drawFrameOrOutline(Canvas canvas, Paint paint) {
        if (!isEmpty()) {
            drawCornerPath(canvas, paint);
        }
        if (isHighlighted()) {
            drawDimmedBounds(canvas, paint);
        } else {
            drawOutline(canvas, paint);
        }
    }

    private void drawDimmedBounds(Canvas canvas, Paint paint) {
        paint.setColor(Color.BLACK);
        paint.setAlpha(127);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(this.frameRect, paint);
        paint.setAlpha(255);
    }

    private void drawPlaceholder(Canvas canvas, Paint paint) {
        Drawable drawable = getPlaceholder();
        drawable.setBounds(new Rect((int) this.pathBounds.left, (int) this.pathBounds.top, (int) this.pathBounds.right, (int) this.pathBounds.bottom));
        drawable.draw(canvas);
    }

    /**
     * Sets the border colour to white before applyStrokePaint reads getBorderColor. The path is
     * stroked without corner rounding unless the given paint already carries a path effect.
     */
    private void drawOutline(Canvas canvas, Paint paint) {
        setBorderColor(Color.WHITE);
        applyStrokePaint(paint);
        canvas.drawPath(this.path, paint);
    }

    /**
     * Keeps untouched copies of the points, because scaleContent changes the live points in place and
     * always works from these originals.
     */
    private void copyPoints() {
        this.originalPoints = new ArrayList<>();
        Iterator iterator = this.points.iterator();
        while (iterator.hasNext()) {
            Point point = (Point) iterator.next();
            Point copy = new Point(point.x, point.y);
            this.originalPoints.add(copy);
        }
    }

    private float computeRadius() {
        if (this.frameRect.width() > this.frameRect.height()) {
            return this.frameRect.height() / 2.0f;
        }
        return this.frameRect.width() / 2.0f;
    }

    /**
     * Comparisons are strict, so on a tie the earlier point stays the extreme. Of two points both
     * at the smallest x, the first one is kept.
     */
    private void initPath() {
        Point maxY = null;
        this.path = new Path();
        Point maxX = null;
        Point minY = null;
        Point minX = null;
        for (int i = 0; i < this.points.size(); i++) {
            Point point = (Point) this.points.get(i);
            if (i == 0) {
                this.path.moveTo(point.x, point.y);
                maxX = point;
                maxY = point;
                minY = point;
                minX = point;
            } else {
                if (point.x < minX.x) {
                    minX = point;
                }
                if (point.x > maxX.x) {
                    maxX = point;
                }
                if (point.y < minY.y) {
                    minY = point;
                }
                if (point.y > maxY.y) {
                    maxY = point;
                }
                this.path.lineTo(point.x, point.y);
            }
        }
        this.path.close();
        this.corners[0] = minX;
        this.corners[1] = minY;
        this.corners[2] = maxX;
        this.corners[3] = maxY;
        this.bottomBounds.left = ((Point) this.points.get(3)).x;
        this.bottomBounds.top = this.corners[1].y;
        this.bottomBounds.right = ((Point) this.points.get(2)).x;
        this.bottomBounds.bottom = this.corners[3].y;
    }

    /**
     * Same walk as initPath, but it reuses path and also updates frameRect (and with it
     * blockFrame) and pathBounds. bottomBounds is left unchanged.
     */
    private void rebuildPath() {
        Point point;
        Point maxY = null;
        this.path.reset();
        Point maxX = null;
        Point minY = null;
        Point minX = null;
        for (int i = 0; i < this.points.size(); i++) {
            point = (Point) this.points.get(i);
            if (i == 0) {
                this.path.moveTo(point.x, point.y);
                maxX = point;
                maxY = point;
                minY = point;
                minX = point;
            } else {
                if (point.x < minX.x) {
                    minX = point;
                }
                if (point.x > maxX.x) {
                    maxX = point;
                }
                if (point.y < minY.y) {
                    minY = point;
                }
                if (point.y > maxY.y) {
                    maxY = point;
                }
                this.path.lineTo(point.x, point.y);
            }
        }
        this.path.close();
        this.corners[0] = minX;
        this.corners[1] = minY;
        this.corners[2] = maxX;
        this.corners[3] = maxY;
        this.frameRect.left = this.corners[0].x;
        this.frameRect.top = this.corners[1].y;
        this.frameRect.right = this.corners[2].x;
        this.frameRect.bottom = this.corners[3].y;
        this.path.computeBounds(this.pathBounds, true);
    }

    /**
     * Same band as in the rectangle block, but the cap is twice the base zoom. With base 0.5 and
     * current 0.8, a factor of 1.5 gives ratio 2.4 and is ignored, while 1.2 gives ratio 1.92 and
     * is applied.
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
            if (Math.abs(targetScale) / Math.abs(baseZoom) > 2.0f) {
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
                // Allows half a pixel of slack. With a frame 400 wide, imgRight at 400.3 still
                // counts as inside, so dx is -0.3 and the edge snaps onto the frame.
                if (imgRight - 0.5d <= frameWidth) {
                    dx = -(imgRight - frameWidth);
                } else if (imgLeft > 0.0f) {
                    dx = -imgLeft;
                }
                if (imgBottom - 0.5d <= frameHeight) {
                    dy = -(imgBottom - frameHeight);
                } else if (imgTop + 0.5d >= 0.0d) {
                    dy = -imgTop;
                }
                super.offsetBy(dx, dy);
            }
        }
    }

    /**
     * Limits a drag so the image's edges stay outside the block on both axes. With imgTop at -10
     * and dy of 25, dy becomes 10. With a height of 300, imgBottom at 320 and dy of -40, dy
     * becomes -20.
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
     * Stroke width is half the border width less 3. A border of 10 gives 2, and a border of 6
     * gives 0, which Android draws as a hairline.
     */
    @Override
    protected void applyStrokePaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getBorderWidth() / 2 - 3);
        paint.setColor(getBorderColor());
        paint.setAntiAlias(true);
    }

    /**
     * The layer is widened by the border width on every side so the outline's stroke is not cut
     * off at frameRect. When isBorderShown is true, the outline is drawn again after the shape, on
     * top of any dim.
     */
    @Override
    protected void drawContent(BlockState blockState, Canvas canvas, Paint paint) {
        super.drawContent(blockState, canvas, paint);
        float extra = getBorderWidth();
        int layer = canvas.saveLayer(this.frameRect.left - extra, this.frameRect.top - extra, this.frameRect.right + extra, this.frameRect.bottom + extra, null, Canvas.ALL_SAVE_FLAG);
        drawShape(blockState, canvas, paint);
        if (isBorderShown()) {
            drawOutline(canvas, paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public void setImagePath(String imagePath) {
        super.setImagePath(imagePath);
        refresh();
    }

    /**
     * Works from originalPoints and originalRect on every call, so repeated calls do not add up.
     * Points right of the centre move left by stretchX, points left of it move right, and points
     * on the centre line stay. With an original box 400 wide from 0, a min ratio of 0.8 and a
     * scale of 0.5, stretchX is 20 and midX is 200. So x 400 becomes 380 and x 0 becomes 20.
     */
    @Override
    public void scaleContent(float scale) {
        int stretchX = (int) (this.originalRect.width() * (1.0f - getMinRatio()) * (1.0f - scale) / 2.0f);
        int stretchY = (int) (this.originalRect.height() * (1.0f - getMinRatio()) * (1.0f - scale) / 2.0f);
        int midX = this.originalRect.left + ((this.originalRect.right - this.originalRect.left) / 2);
        int midY = this.originalRect.top + ((this.originalRect.bottom - this.originalRect.top) / 2);
        // Indexes originalPoints in step with points, so the list must keep the size it had at
        // construction.
        for (int i = 0; i < this.points.size(); i++) {
            Point point = (Point) this.points.get(i);
            Point original = (Point) this.originalPoints.get(i);
            if (original.x > midX) {
                point.x = original.x - stretchX;
            } else if (original.x < midX) {
                point.x = original.x + stretchX;
            }
            if (original.y > midY) {
                point.y = original.y - stretchY;
            } else if (original.y < midY) {
                point.y = original.y + stretchY;
            }
        }
        rebuildPath();
    }

    public void setBottomBitmap(Bitmap bottomBitmap) {
        this.bottomBitmap = bottomBitmap;
    }

    /**
     * Tests the exact polygon, clipped to pathBounds, without the corner rounding used for the
     * fill. Coordinates are truncated to ints.
     */
    @Override
    public boolean hitTest(float x, float y) {
        Region region = new Region();
        region.setPath(this.path, new Region((int) this.pathBounds.left, (int) this.pathBounds.top, (int) this.pathBounds.right, (int) this.pathBounds.bottom));
        return region.contains((int) x, (int) y);
    }

    @Override
    public boolean isEmpty() {
        return getBitmap() == null;
    }

    /**
     * Uses originalRect so the matrix keeps matching the buffer's size after scaleContent shrinks
     * frameRect.
     */
    @Override
    protected Matrix createMatrix() {
        return BitmapFitUtils.fillMatrix(getBitmap(), new Rect(0, 0, this.originalRect.width(), this.originalRect.height()), 0.0f);
    }
}
