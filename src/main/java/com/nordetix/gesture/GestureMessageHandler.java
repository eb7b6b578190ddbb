/*
 * Runs the delayed messages that TouchHandler posts on ACTION_DOWN: 1 for show press, 2 for long
 * press and 3 for the double-tap timeout. It works directly on the detector's package-visible
 * state.
 */
package com.nordetix.gesture;

import android.os.Handler;
import android.os.Message;

class GestureMessageHandler extends Handler {
    final TouchHandler detector;

    GestureMessageHandler(TouchHandler touchHandler) {
        this.detector = touchHandler;
    }

    /**
     * Uses the given handler's looper, so the gesture callbacks run on that handler's thread.
     */
    GestureMessageHandler(TouchHandler touchHandler, Handler handler) {
        super(handler.getLooper());
        this.detector = touchHandler;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.detector.listener.onShowPress(this.detector.currentDownEvent);
                break;
            case 2:
                this.detector.dispatchLongPress();
                break;
            case 3:
                // Message 3 means no second tap came in time. If the finger is still down, the
                // flag lets ACTION_UP confirm the single tap; otherwise it is confirmed now.
                if (this.detector.doubleTapListener != null) {
                    if (this.detector.stillDown) {
                        this.detector.singleTapPending = true;
                    } else {
                        this.detector.doubleTapListener.onSingleTapConfirmed(this.detector.currentDownEvent);
                    }
                }
                break;
            default:
                // TouchHandler only posts 1, 2 and 3, so any other code throws.
                throw new RuntimeException("Unknown message " + message);
        }
    }
}
