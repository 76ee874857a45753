/*
 * Touch listener that forwards a gesture's phases to a callback together with how long the finger
 * has been down, measured with the wall clock. ACTION_DOWN records the start time, ACTION_MOVE and
 * ACTION_UP report the milliseconds since then, and ACTION_CANCEL only reports the cancel. It
 * returns true for these four actions.
 */
package com.meltatia.afterschool.core.utils.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Allows initiation animating on touch events.
 */
public class TouchAnimator implements View.OnTouchListener {

    private static final String TAG = TouchAnimator.class.getSimpleName();

    private TouchAnimatorCallback callback;
    /**
     * Holds the down timestamp; after ACTION_UP or ACTION_CANCEL it holds the elapsed duration
     * instead, until the next ACTION_DOWN.
     */
    private long touchStartTime;

    public interface TouchAnimatorCallback {
        void onTouchHeld(long heldDurationMs);
        void onTouchReleased(long heldDurationMs);
        void onCancel();
        void onStart();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;

        // getAction is not masked, so secondary-pointer down and up events carry index bits and
        // fall to default, which returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (callback != null) {
                    callback.onStart();
                }

                touchStartTime = System.currentTimeMillis();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                long heldDuration = (System.currentTimeMillis() - touchStartTime);

                if (callback != null) {
                    callback.onTouchHeld(heldDuration);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                touchStartTime = System.currentTimeMillis() - touchStartTime;

                if (callback != null) {
                    callback.onCancel();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                touchStartTime = System.currentTimeMillis() - touchStartTime;

                if (callback != null) {
                    callback.onTouchReleased(touchStartTime);
                }
                break;
            }

            default: {
                handled = false;
            }
        }

        return handled;
    }

    public void setCallback(TouchAnimatorCallback callback) {
        this.callback = callback;
    }
}
