/*
 * Turns a stream of MotionEvents into down, show-press, long-press, tap, double-tap, scroll and
 * fling callbacks. onTouchEvent is the single entry point. ACTION_DOWN posts delayed messages to a
 * GestureMessageHandler (1 show press, 2 long press, 3 double-tap timeout), and later events
 * cancel or consume them. When those messages fire, the handler reads and writes the
 * package-visible fields and calls dispatchLongPress. The down and up copies, the region flags and
 * a VelocityTracker all persist between calls, so the events of one gesture must arrive in order.
 */
package com.nordetix.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchHandler {

    /**
     * The three timeouts, in milliseconds, come from the static, unscaled ViewConfiguration
     * values.
     */
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private static final int tapTimeout = ViewConfiguration.getTapTimeout();
    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    private final Handler handler;
    final GestureListener listener;
    /**
     * True between DOWN and UP. Message 3 reads it to decide whether to confirm the tap now or
     * defer it.
     */
    boolean stillDown;
    /**
     * Set when message 2 fires, so the following UP neither taps nor flings.
     */
    private boolean inLongPress;
    /**
     * True from DOWN until the focus moves past the tap slop. isDoubleTap requires it.
     */
    private boolean inDoubleTapRegion;
    /**
     * True from DOWN until the focus moves past the touch slop. While it stays true, UP counts as
     * a tap rather than a possible fling.
     */
    private boolean alwaysInTapRegion;
    /**
     * A copy of the latest DOWN, owned and recycled here. Show press, long press and single-tap
     * confirmation report this event.
     */
    MotionEvent currentDownEvent;
    /**
     * A copy of the last UP, kept to time the gap before a second tap.
     */
    private MotionEvent previousUpEvent;
    /**
     * Set when message 3 fires while the finger is still down, so UP then confirms the single tap
     * itself.
     */
    boolean singleTapPending;
    /**
     * True from the second DOWN of a double tap until UP. Meanwhile MOVE and UP go to
     * onDoubleTapEvent.
     */
    private boolean isDoubleTapping;
    /**
     * Last focus is the base for scroll deltas. Down focus is the base for slop distance.
     */
    private float lastFocusX;
    private float lastFocusY;
    private float downFocusX;
    private float downFocusY;
    private boolean longpressEnabled;
    /**
     * Slops are kept squared, in px², so distance checks need no square root.
     */
    private int touchSlopSquare;
    private int doubleTapSlopSquare;
    private int tapSlopSquare;
    /**
     * Fling limits, in pixels per second.
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;
    OnDoubleTapListener doubleTapListener;
    /**
     * Obtained on the first event and released at UP or CANCEL.
     */
    private VelocityTracker velocityTracker;

    public TouchHandler(Context context, GestureListener listener) {
        this(context, listener, null);
    }

    /**
     * A null handler means the message handler is created on the current thread's looper.
     */
    public TouchHandler(Context context, GestureListener listener, Handler handler) {
        if (handler != null) {
            this.handler = new GestureMessageHandler(this, handler);
        } else {
            this.handler = new GestureMessageHandler(this);
        }
        this.listener = listener;
        // A listener that also implements OnDoubleTapListener receives double-tap callbacks
        // without a separate setter call.
        if (listener instanceof OnDoubleTapListener) {
            setOnDoubleTapListener((OnDoubleTapListener) listener);
        }
        configure(context);
    }

    /**
     * Drops all pending messages and every tracking flag, including stillDown. It also releases
     * the tracker, which onTouchEvent obtains before dispatch, so a CANCEL arriving through it
     * always has one.
     */
    private void cancel() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        velocityTracker.recycle();
        velocityTracker = null;
        isDoubleTapping = false;
        stillDown = false;
        alwaysInTapRegion = false;
        inDoubleTapRegion = false;
        singleTapPending = false;
        if (inLongPress) {
            inLongPress = false;
        }
    }

    /**
     * A null listener throws here, after the handler already exists. A null context uses the
     * static touch slop for both slops and a double-tap slop of 100. A context gives scaled values
     * but a fixed tap slop of 8. Example: a scaled touch slop of 24 px gives touchSlopSquare 576.
     */
    private void configure(Context context) {
        if (listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        this.longpressEnabled = true;
        int touchSlop;
        int tapSlop;
        int doubleTapSlop;
        if (context == null) {
            tapSlop = ViewConfiguration.getTouchSlop();
            doubleTapSlop = 100;
            this.minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            this.maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
            touchSlop = tapSlop;
        } else {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            tapSlop = 8;
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
            this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        this.touchSlopSquare = touchSlop * touchSlop;
        this.tapSlopSquare = tapSlop * tapSlop;
        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    /**
     * Needs the second down within doubleTapTimeout of the first up and within the double-tap slop
     * of the first down, with coordinates truncated to ints. Example: downs at (100, 100) and
     * (130, 140) are 2500 px² apart, which only qualifies if doubleTapSlopSquare is above 2500.
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        boolean result = false;
        if (this.inDoubleTapRegion) {
            if (secondDown.getEventTime() - firstUp.getEventTime() <= doubleTapTimeout) {
                int deltaX = ((int) firstDown.getX()) - ((int) secondDown.getX());
                int deltaY = ((int) firstDown.getY()) - ((int) secondDown.getY());
                if ((deltaX * deltaX) + (deltaY * deltaY) < this.doubleTapSlopSquare) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Used when another pointer goes down. It cancels tap and long-press detection but keeps
     * stillDown and the velocity tracker.
     */
    private void resetTracking() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        isDoubleTapping = false;
        alwaysInTapRegion = false;
        inDoubleTapRegion = false;
        singleTapPending = false;
        if (inLongPress) {
            inLongPress = false;
        }
    }

    /**
     * Runs from message 2. It drops the pending tap timeout so no single tap is confirmed after a
     * long press.
     */
    final void dispatchLongPress() {
        handler.removeMessages(3);
        singleTapPending = false;
        inLongPress = true;
        listener.onLongPress(currentDownEvent);
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.doubleTapListener = onDoubleTapListener;
    }

    public void setLongPressEnabled(boolean enabled) {
        this.longpressEnabled = enabled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();
        if (this.velocityTracker == null) {
            // Obtained before any dispatch, so the CANCEL and POINTER_UP branches can rely on a
            // tracker being present.
            this.velocityTracker = VelocityTracker.obtain();
        }
        // Every event is recorded, DOWN included, so the fling velocity covers the whole gesture.
        this.velocityTracker.addMovement(event);
        // The lifting pointer is left out of the focus point.
        boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        int ignoredIndex = pointerUp ? event.getActionIndex() : -1;
        float sumX = 0.0f;
        float sumY = 0.0f;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            if (ignoredIndex != i) {
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
        }
        // Example: pointers at x 100 and 300 give focus 200; while the second one lifts, sum 100
        // over div 1 gives focus 100.
        int div = pointerUp ? pointerCount - 1 : pointerCount;
        float focusX = sumX / div;
        float focusY = sumY / div;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (this.doubleTapListener != null) {
                    // A pending message 3 means the previous tap ended within the double-tap
                    // timeout.
                    boolean hadTapMessage = this.handler.hasMessages(3);
                    if (hadTapMessage) {
                        this.handler.removeMessages(3);
                    }
                    // Any failed condition starts a fresh timeout for this tap. Otherwise
                    // onDoubleTap gets the first down and onDoubleTapEvent gets this one.
                    if (this.currentDownEvent == null || this.previousUpEvent == null || !hadTapMessage || !isDoubleTap(this.currentDownEvent, this.previousUpEvent, event)) {
                        this.handler.sendEmptyMessageDelayed(3, doubleTapTimeout);
                    } else {
                        this.isDoubleTapping = true;
                        handled = handled | this.doubleTapListener.onDoubleTap(this.currentDownEvent);
                        handled |= this.doubleTapListener.onDoubleTapEvent(event);
                    }
                }
                this.lastFocusX = focusX;
                this.downFocusX = focusX;
                this.lastFocusY = focusY;
                this.downFocusY = focusY;
                if (this.currentDownEvent != null) {
                    // The old copy is recycled before it is replaced, since this class owns it.
                    this.currentDownEvent.recycle();
                }
                this.currentDownEvent = MotionEvent.obtain(event);
                this.alwaysInTapRegion = true;
                this.inDoubleTapRegion = true;
                this.stillDown = true;
                this.inLongPress = false;
                this.singleTapPending = false;
                // Any earlier long-press message is removed first. The new one fires at downTime +
                // tapTimeout + longPressTimeout.
                if (this.longpressEnabled) {
                    this.handler.removeMessages(2);
                    this.handler.sendEmptyMessageAtTime(2, this.currentDownEvent.getDownTime() + tapTimeout + longPressTimeout);
                }
                this.handler.sendEmptyMessageAtTime(1, this.currentDownEvent.getDownTime() + tapTimeout);
                // onDown is always called, and its result is ORed with any double-tap result.
                return handled | this.listener.onDown(event);
            case MotionEvent.ACTION_UP:
                this.stillDown = false;
                // Copied now and kept below as previousUpEvent for the next double-tap check.
                MotionEvent currentUpEvent = MotionEvent.obtain(event);
                // Branch order decides the outcome: an ongoing double tap, then a long press that
                // already fired, then a tap within slop, and otherwise a possible fling.
                if (this.isDoubleTapping) {
                    handled = this.doubleTapListener.onDoubleTapEvent(event);
                } else if (this.inLongPress) {
                    // The long press already cleared the timeout; removing it again keeps a late
                    // message from confirming a tap.
                    this.handler.removeMessages(3);
                    this.inLongPress = false;
                } else if (this.alwaysInTapRegion) {
                    handled = this.listener.onSingleTapUp(event);
                    // If message 3 has not fired yet, it will confirm the tap later, unless
                    // another DOWN arrives first.
                    if (this.singleTapPending && this.doubleTapListener != null) {
                        this.doubleTapListener.onSingleTapConfirmed(event);
                    }
                } else {
                    VelocityTracker velocityTracker = this.velocityTracker;
                    int pointerId = event.getPointerId(0);
                    // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity(pointerId);
                    float velocityX = velocityTracker.getXVelocity(pointerId);
                    // Either axis above the minimum is enough. Example: velocities (-50, 900) with
                    // a minimum of 100 fling on Y alone.
                    if (Math.abs(velocityY) > this.minFlingVelocity || Math.abs(velocityX) > this.minFlingVelocity) {
                        handled = this.listener.onFling(this.currentDownEvent, event, velocityX, velocityY);
                    }
                }
                if (this.previousUpEvent != null) {
                    this.previousUpEvent.recycle();
                }
                this.previousUpEvent = currentUpEvent;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.isDoubleTapping = false;
                this.singleTapPending = false;
                // Show press and long press are dropped, but message 3 is kept so the double-tap
                // window stays open.
                this.handler.removeMessages(1);
                this.handler.removeMessages(2);
                // Always called. Its result is not part of the return value.
                this.listener.onUp(event);
                return handled;
            case MotionEvent.ACTION_MOVE:
                // Last minus current, so a move from x 200 to 210 gives scrollX -10.
                float scrollX = this.lastFocusX - focusX;
                float scrollY = this.lastFocusY - focusY;
                if (this.isDoubleTapping) {
                    return this.doubleTapListener.onDoubleTapEvent(event);
                }
                if (this.alwaysInTapRegion) {
                    // Measured from the down focus, not from the last event, and truncated to
                    // ints.
                    int deltaX = (int) (focusX - this.downFocusX);
                    int deltaY = (int) (focusY - this.downFocusY);
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    // The first move past touch slop starts scrolling and cancels every pending
                    // tap, show-press and long-press message.
                    if (distance > this.touchSlopSquare) {
                        handled = this.listener.onScroll(this.currentDownEvent, event, scrollX, scrollY);
                        this.lastFocusX = focusX;
                        this.lastFocusY = focusY;
                        this.alwaysInTapRegion = false;
                        this.handler.removeMessages(3);
                        this.handler.removeMessages(1);
                        this.handler.removeMessages(2);
                    }
                    // Tap slop can be smaller than touch slop. Example: with 576 and 64, a 10 px
                    // move (100 px²) starts no scroll but leaves the double-tap region.
                    if (distance <= this.tapSlopSquare) {
                        return handled;
                    }
                    this.inDoubleTapRegion = false;
                    return handled;
                } else if (Math.abs(scrollX) < 1.0f && Math.abs(scrollY) < 1.0f) {
                    return false;
                } else {
                    handled = this.listener.onScroll(this.currentDownEvent, event, scrollX, scrollY);
                    this.lastFocusX = focusX;
                    this.lastFocusY = focusY;
                    return handled;
                }
            case MotionEvent.ACTION_CANCEL:
                cancel();
                return false;
            // The focus is re-based so the changed pointer set does not make the scroll jump. Taps
            // and long presses are cancelled.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.lastFocusX = focusX;
                this.downFocusX = focusX;
                this.lastFocusY = focusY;
                this.downFocusY = focusY;
                resetTracking();
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                // The focus is re-based on the remaining pointers, since focusX and focusY already
                // leave out the lifting one.
                this.lastFocusX = focusX;
                this.downFocusX = focusX;
                this.lastFocusY = focusY;
                this.downFocusY = focusY;
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                int upIndex = event.getActionIndex();
                int id1 = event.getPointerId(upIndex);
                float x1 = this.velocityTracker.getXVelocity(id1);
                float y1 = this.velocityTracker.getYVelocity(id1);
                // a remaining pointer moving against the lifted one resets the tracker
                for (int i = 0; i < pointerCount; i++) {
                    if (i != upIndex) {
                        int id2 = event.getPointerId(i);
                        float dotX = this.velocityTracker.getXVelocity(id2) * x1;
                        // A negative dot product means opposite directions. Example: lifted (100,
                        // 0) against remaining (-50, 0) gives -5000, so the tracker is cleared.
                        if (this.velocityTracker.getYVelocity(id2) * y1 + dotX < 0.0f) {
                            this.velocityTracker.clear();
                            break;
                        }
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
