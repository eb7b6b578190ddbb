/*
 * A two-state slide switch drawn from four bitmap resources. A wide track bitmap is cropped to a
 * frame-sized window, and the window's position follows the checked state plus any drag in
 * progress; the frame and a mask are then drawn over it. A tap reaches onClick through the default
 * View touch handling and flips the state. A drag updates offset in onTouchEvent and, on release,
 * either snaps back or flips the state. Both paths notify the registered SwitchChangeListener and
 * reset offset to 0, so offset is nonzero only while a drag is in progress.
 */
package com.nordetix.mirroreffect.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.mirroreffect.R;

public class SwitchButton extends View implements View.OnClickListener {
	private Bitmap pressedBitmap;
	private Bitmap bottomBitmap;
	private Bitmap frameBitmap;
	private Bitmap maskBitmap;
	private float currentX = 0;
	private boolean checked = false;// 标识是否选择
	/**
	 * X where the current press began; a drag's offset is measured from it.
	 */
	private float downX = 0;
	/**
	 * Destination area at the view's origin, and also the bounds of the compositing layer in
	 * onDraw.
	 */
	private Rect frameRect = null;
	/**
	 * Source window into the track bitmaps, recomputed on every draw.
	 */
	private Rect drawRect = null;
	/**
	 * Track width minus frame width, the furthest the window can slide; e.g. track 100 and frame
	 * 60 give 40.
	 */
	private int maxOffset;
	/**
	 * Positive only while a checked switch is dragged, negative only for an unchecked one, and
	 * clamped to plus or minus maxOffset.
	 */
	private int offset = 0;// 滑动的距离
	private Paint maskPaint = null;
	private SwitchChangeListener changeListener = null;// 变化监听事件
	/**
	 * Set when a drag went the way the switch cannot move, so that release does not fall through
	 * to a click.
	 */
	private boolean ignoreRelease = false;// 是否忽略本次抬起事件

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initResources();
	}

	public void initResources() {
		bottomBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_bottom);
		pressedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_btn_pressed);
		frameBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_frame);
		maskBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_mask);
		// Registering a click listener also makes the view clickable, so the default handling in
		// onTouchEvent can turn a tap into onClick.
		setOnClickListener(this);
		setOnTouchListener(new SwitchTouchListener(this));
		maxOffset = bottomBitmap.getWidth() - frameBitmap.getWidth();
		frameRect = new Rect(0, 0, frameBitmap.getWidth(),
				frameBitmap.getHeight());
		drawRect = new Rect();
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setAlpha(255);
		// DST_IN keeps what is already in the layer only where the mask is opaque, scaled by the
		// mask's alpha.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	public void onClick(View v) {
		if (checked) {// 选中
			offset = maxOffset;
		} else {// 未选中
			offset = -maxOffset;
		}
		checked=!checked;
		if (changeListener != null) {
			changeListener.onSwitchChanged(this, checked);
		}
		invalidate();
		// offset returns to rest, so the next draw and drag start from the new checked state.
		offset = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Checked at rest takes x from maxOffset to the track width, the right end; with track
		// 100, frame 60 and offset 10, the window is 30..90, sliding toward the left end.
		if (offset > 0 || (offset == 0 && checked)) {// 滑动后选中
			if (drawRect != null) {
				drawRect.set(maxOffset - offset, 0, bottomBitmap.getWidth()
						- offset, frameBitmap.getHeight());
			}
		} else if (offset < 0 || (offset == 0 && !checked)) {// 滑动后未选中
			// Unchecked at rest takes x from 0 to the frame width; offset -10 gives 10..70.
			if (drawRect != null) {
				drawRect.set(-offset, 0, frameBitmap.getWidth() - offset,
						frameBitmap.getHeight());
			}
		}
		// A frame-sized offscreen layer holds the composed switch, so the DST_IN mask cuts only
		// these bitmaps and not what lies beneath the view; restoreToCount blends it back.
		int layerId =canvas.saveLayer(new RectF(frameRect), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
				| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		// Track and pressed bitmaps share one window, so they slide together under the fixed
		// frame.
		canvas.drawBitmap(bottomBitmap, drawRect, frameRect, null);
		canvas.drawBitmap(pressedBitmap, drawRect, frameRect, null);
		canvas.drawBitmap(frameBitmap, 0, 0, null);
		canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
		canvas.restoreToCount(layerId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored; the view is always the frame bitmap's size.
		setMeasuredDimension(frameBitmap.getWidth(), frameBitmap.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled=true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下滑块事件
			downX = event.getX();
			// 继续执行默认处理
		case MotionEvent.ACTION_CANCEL:
			// A new press, or a drag a parent takes over, starts again from rest.
			offset = 0;
			ignoreRelease = false;
		default:
			invalidate();
			handled=super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE: {
			currentX = event.getX();
			// Distance from the press point; e.g. down at 50 and now at 35 gives -15.
			offset = (int) (currentX - downX);
			// A checked switch may only be dragged right and an unchecked one only left; a drag
			// the other way is held at rest.
			if ((checked && offset < 0) || (!checked && offset > 0)) {
				ignoreRelease = true;
				offset = 0;
			}
			// Clamp so the window never leaves the track.
			if (Math.abs(offset) > maxOffset) {
				offset = offset > 0 ? maxOffset : -maxOffset;
			}
			invalidate();
		}
			break;
		case MotionEvent.ACTION_UP: {
			// The threshold uses integer half, so maxOffset 40 gives 20: 1..19 snaps back, 21..40
			// flips the state, and exactly 20 matches neither range and reaches the default
			// handling.
			if (Math.abs(offset) > 0 && Math.abs(offset) < maxOffset/2) {// 未达到滑动临界点
				offset = 0;
				invalidate();
			} else if (Math.abs(offset) > maxOffset/2 && Math.abs(offset) <= maxOffset) {// 达到滑动的临界点
				offset = offset > 0 ? maxOffset : -maxOffset;
				checked = !checked;
				if (changeListener != null) {
					changeListener.onSwitchChanged(SwitchButton.this, checked);
				}
				invalidate();
				offset = 0;
			}else if(offset==0&&ignoreRelease){//滑动被忽略
				offset=0;
				ignoreRelease=false;
			}
			else{
				// Offset 0 with no ignored drag is a tap, which the default View handling can
				// report as a click to onClick.
				handled=super.onTouchEvent(event);
			}
		}
			break;
		}
		return handled;
	}

	/**
	 * Only one listener is kept; a later call replaces it, and null stops notifications.
	 */
	public void setOnChangeListener(SwitchChangeListener listener) {
		this.changeListener = listener;
	}

}
