/*
 * Custom view that draws a JigsawTemplate and turns touches into template actions: panning and
 * pinch scaling in NORMAL mode, and dragging one block's photo onto another to swap them in SWITCH
 * mode. onTouchEvent first updates touchState from the event action. It then sends single-finger
 * events to touchHandler and multi-finger events to the scale detector. The callbacks below act on
 * the template and on the drag preview fields selectedBitmap and selectedRect. Block scale and
 * corner rounding are kept in fields and pushed into any template set later, while border and
 * image setters do nothing without a template.
 */
package com.nordetix.jigsaw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.nordetix.gesture.GestureHandler;
import com.nordetix.gesture.GestureListener;
import com.nordetix.gesture.TouchHandler;
import com.nordetix.gesture.TouchListener;
import com.nordetix.collage.shape.BlockState;
import com.nordetix.collage.shape.JigsawBlock;
import com.nordetix.collage.shape.JigsawTemplate;

import java.util.ArrayList;
import java.util.List;

public class JigsawView extends View implements ScaleGestureDetector.OnScaleGestureListener, TouchListener, GestureListener {
    /**
     * Changed only through setJigsawState, which ignores the change when no template is set.
     */
    private JigsawState jigsawState = JigsawState.NORMAL;

    private JigsawTemplate template;

    /**
     * Screen rectangle of the drag preview; empty while no drag is in progress.
     */
    private RectF selectedRect = new RectF();

    private Bitmap selectedBitmap;

    /**
     * Applied to each template through setJigsawTemplate.
     */
    private float blockScale = 0.95f;

    private float blockRectRound;

    private TouchHandler touchHandler = new TouchHandler(getContext(), this);

    private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), this);

    private GestureHandler gestureHandler = new GestureHandler(getContext(), this);

    /**
     * Updated from each event before dispatch; it stays MULTI after extra fingers lift, until the
     * next ACTION_DOWN sets it back to SINGLE.
     */
    private TouchState touchState = TouchState.NONE;

    private Paint paint;

    private List blockList = new ArrayList();

    private BlockClickListener blockClickListener;

    public JigsawView(Context context) {
        super(context);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
    }

    private void clearSelection() {
        selectedBitmap = null;
        selectedRect.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (template != null) {
            template.draw(canvas, paint);
        }
        // The preview is drawn after the template so it sits above the blocks, at alpha 100 of
        // 255; alpha is restored because the same paint draws the template next frame.
        if (jigsawState == JigsawState.SWITCH && selectedBitmap != null
                && !selectedRect.isEmpty()) {
            paint.setAlpha(100);
            canvas.drawBitmap(selectedBitmap, null, selectedRect, paint);
            paint.setAlpha(255);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private TouchState updateTouchState(MotionEvent event) {
        TouchState touchState = this.touchState;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts as SINGLE, clearing any MULTI left from the previous
                // one.
                touchState = TouchState.SINGLE;
                if (jigsawState == JigsawState.SWITCH) {
                    touchHandler.setLongPressEnabled(false);
                } else {
                    touchHandler.setLongPressEnabled(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_1_DOWN:
                // A second finger switches to MULTI and turns off long press until the next
                // gesture.
                touchState = TouchState.MULTI;
                touchHandler.setLongPressEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
            // Up, cancel and all other actions leave the state unchanged.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_1_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        return touchState;
    }

    private boolean dispatchTouch(MotionEvent event) {
        boolean consumed = false;
        // NONE, possible only if the first event seen is not ACTION_DOWN, consumes nothing.
        switch (touchState) {
            case SINGLE:
                consumed = touchHandler.onTouchEvent(event);
                break;
            case MULTI:
                // Once MULTI, the rest of the gesture, including the last finger lifting, goes to
                // the scale detector and not to touchHandler.
                consumed = scaleDetector.onTouchEvent(event);
                break;

            default:
                break;
        }
        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean consumed = false;
        // Without a template nothing is consumed; returning false for ACTION_DOWN means Android
        // sends no more events of that gesture to this view.
        if (template != null) {
            touchState = updateTouchState(event);
            consumed = dispatchTouch(event);
        }
        if (consumed) {
            // Redraw is scheduled only when some handler consumed the event.
            postInvalidate();
        }
        return consumed;
    }

    @Override
    public boolean onDown(MotionEvent event) {

        boolean consumed = false;
        if (jigsawState == JigsawState.NORMAL) {
            if (template != null) {
                // In NORMAL mode the touched block becomes the selected one, and the result
                // decides whether the gesture is consumed.
                consumed = template.selectBlock(event, true);
            }

        } else if (jigsawState == JigsawState.SWITCH) {
            // The selected block's photo, over its frame, becomes the drag preview.
            JigsawBlock srcBlock = template != null ? template.getSelectedBlock() : null;
            if (srcBlock != null) {
                selectedBitmap = srcBlock.getBitmap();
                selectedRect.set(srcBlock.blockFrame);
            }
            // Always consumed in SWITCH mode so the rest of the gesture keeps arriving, even when
            // no block is selected.
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        if (template != null) {
            JigsawBlock srcBlock = template.getSelectedBlock();

            if (jigsawState == JigsawState.SWITCH) {
                JigsawBlock dstBlock = template.findBlock(event);

                // A swap needs both blocks and needs them to differ; tapping the selected block
                // itself only leaves SWITCH mode.
                if (srcBlock != null && dstBlock != null && dstBlock != srcBlock) {
                    // switch
                    template.switchBlocks(srcBlock, dstBlock);
                }
                // Any tap ends SWITCH mode, whether or not a swap happened.
                setJigsawState(JigsawState.NORMAL);
            } else if (jigsawState == JigsawState.NORMAL) {
                // perform click
                if (blockClickListener != null && srcBlock != null) {
                    // Raw coordinates are relative to the screen, not to this view.
                    blockClickListener.onBlockClick(srcBlock, event.getRawX(), event.getRawY());
                }
            }
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onUp(MotionEvent event) {

        if (jigsawState == JigsawState.SWITCH) {
            // The preview is cleared first, so it disappears even when no template is set.
            clearSelection();
            if (template != null) {

                // The target is the block under the lift point, so dropping the preview on another
                // block swaps the two.
                JigsawBlock dstBlock = template.findBlock(event);
                JigsawBlock srcBlock = template.getSelectedBlock();

                if (srcBlock != null && dstBlock != null && dstBlock != srcBlock) {
                    // switch
                    template.switchBlocks(srcBlock, dstBlock);
                }
                // Every lift in SWITCH mode returns the view to NORMAL.
                setJigsawState(JigsawState.NORMAL);
            }
        }

        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (template != null) {
            // getScaleFactor is the ratio since the previous scale event, so the template receives
            // step factors such as 1.05 rather than a running total.
            template.scale(detector.getScaleFactor());

        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on sending onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (template != null) {

            if (jigsawState == JigsawState.NORMAL) {
                // Only single-finger scrolls pan, so scrolls reported while touchState is MULTI
                // are ignored.
                if (touchState == TouchState.SINGLE) {
                    template.translate(-distanceX, -distanceY);
                }
            } else if (jigsawState == JigsawState.SWITCH && selectedBitmap != null
                    && !selectedRect.isEmpty()) {

                selectedRect.offset(-distanceX, -distanceY);
            }
            // Consumed whenever a template exists, whatever the mode.
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public JigsawState getJigsawState() {
        return jigsawState;
    }

    public void setJigsawState(JigsawState jigsawState) {
        if (template != null) {
            this.jigsawState = jigsawState;
            // SWITCH and SAVE map to the matching BlockState; every other mode draws blocks as
            // NORMAL.
            BlockState state = BlockState.NORMAL;

            if (this.jigsawState == JigsawState.SWITCH) {
                state = BlockState.SWITCH;
            } else if (this.jigsawState == JigsawState.SAVE) {
                state = BlockState.SAVE;
            }
            template.setState(state);
            postInvalidate();
        }

    }

    public JigsawTemplate getJigsawTemplate() {
        return template;
    }

    public void setJigsawTemplate(JigsawTemplate template) {
        this.template = template;
        // The template must not be null, as it is used at once; rounding and scale stored earlier
        // are pushed into it.
        template.setBlockRound(blockRectRound);
        template.setBlockScale(blockScale);
        postInvalidate();
    }

    public float getBlockScale() {
        return blockScale;
    }

    public void setBlockScale(float blockScale) {
        // Stored even without a template, so setJigsawTemplate can apply it later.
        this.blockScale = blockScale;
        if (template != null) {
            template.setBlockScale(blockScale);
            postInvalidate();
        }
    }

    public void setJigsawBorderWidth(int width) {
        if (template != null) {
            // Unlike scale and rounding, border width and colour are not stored, so they are lost
            // when no template is set.
            template.setBorderWidth(width);
            postInvalidate();
        }
    }

    public void setJigsawBorderColor(int color) {
        if (template != null) {
            template.setBorderColor(color);
            postInvalidate();
        }
    }

    public void setSelectedJigsawImage(String imagePath) {
        if (template != null) {
            template.setSelectedImage(imagePath);
            postInvalidate();
        }
    }

    public Bitmap getSelectedJigsawBlockBitmap() {
        return template != null ? template.getSelectedBitmap() : null;
    }

    public String getSelectedJigsawBlockImagePath() {
        return template != null ? template.getSelectedBlockImagePath() : null;
    }

    public void setSelectedJigsawBlockBitmapOnly(Bitmap bitmap) {
        if (template != null) {
            template.setBitmap(bitmap);
            postInvalidate();
        }
    }

    public void setSelectJigsawBlockBitmapOnly(Bitmap bitmap) {

    }

    public float getBlockRectRound() {
        return blockRectRound;
    }

    public void setBlockRectRound(float blockRectRound) {
        // Stored like blockScale, so any template set later receives it.
        this.blockRectRound = blockRectRound;
        if (template != null) {
            template.setBlockRound(blockRectRound);
            postInvalidate();
        }
    }

    public void setOnJigsawBlockClickListener(BlockClickListener listener) {
        blockClickListener = listener;
    }

}
