/*
 * An AnimatedEditText that reports taps on its compound drawables to a listener.
 * setCompoundDrawables records the drawables it is given, and onTouchEvent checks each ACTION_DOWN
 * against the left, right and bottom drawable bounds in that order, with a touch tolerance for
 * left and right. A left or right hit with a listener set ends touch handling for that gesture. A
 * bottom hit notifies the listener and carries on, and everything else goes to the normal EditText
 * handling.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AnimatedCompoundTouchEditText extends AnimatedEditText {

    private static final String TAG = AnimatedCompoundTouchEditText.class.getSimpleName();

    private Drawable leftDrawable;
    private Drawable topDrawable;
    private Drawable rightDrawable;
    private Drawable bottomDrawable;

    private int touchX;
    private int touchY;

    private OnDrawableClickListener drawableClickListener;

    public AnimatedCompoundTouchEditText(Context context) {
        this(context, null);
    }

    public AnimatedCompoundTouchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedCompoundTouchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        // Every argument, null included, replaces what onTouchEvent tests against.
        leftDrawable = left;
        topDrawable = top;
        rightDrawable = right;
        bottomDrawable = bottom;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // 13 is scaled by density for the left test but used as raw pixels for the right test.
            int extra = 13;
            if (leftDrawable != null) {
                Rect bounds = leftDrawable.getBounds();
                // This converts dp to px with rounding: density 2.0 gives 26 px.
                int padding = (int) (extra * getResources().getDisplayMetrics().density + 0.5);
                int newX = touchX;
                int newY = touchY;
                // The bounds are compared directly with view coordinates. A miss is retried
                // shifted up and left by the padding, so taps a little right of or below the
                // drawable still count. A coordinate that would reach 0 or below keeps its value,
                // and y is then lowered to x if x is smaller.
                if (!bounds.contains(touchX, touchY)) {
                    newX = touchX - padding;
                    newY = touchY - padding;
                    if (newX <= 0) newX = touchX;
                    if (newY <= 0) newY = touchY;
                    if (newX < newY) newY = newX;
                }
                if (bounds.contains(newX, newY)) {
                    if (drawableClickListener != null) {
                        drawableClickListener.onDrawableClicked(OnDrawableClickListener.Side.LEFT);
                        // super is skipped for this down, so the EditText does not act on the tap,
                        // and returning false stops the view getting the rest of the gesture.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                }
            }
            if (rightDrawable != null) {
                Rect bounds = rightDrawable.getBounds();
                // This is the distance from the right edge less 13 px: width 600 and x 580 give 7,
                // and a result of 0 or below gets 13 added back. The smaller of x and y is then
                // tested.
                int newX = getWidth() - (touchX + extra);
                int newY = touchY - extra;
                if (newX <= 0) newX += extra;
                if (newY <= 0) newY = touchY;
                if (bounds.contains(newX, newY < newX ? newY : newX)) {
                    if (drawableClickListener != null) {
                        drawableClickListener.onDrawableClicked(OnDrawableClickListener.Side.RIGHT);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                }
            }
            if (bottomDrawable != null) {
                Rect bounds = bottomDrawable.getBounds();
                // Map the view-space touch into the drawable's own coordinates, as it is drawn
                // centred horizontally above the bottom padding.
                int localX = touchX - (getCompoundPaddingLeft() + (getWidth() - getCompoundPaddingLeft()
                        - getCompoundPaddingRight() - bounds.width()) / 2);
                int localY = touchY - (getHeight() - getPaddingBottom() - bounds.height());
                // A bottom hit calls the listener but still passes the event on, so the EditText
                // handles the tap as well.
                if (bounds.contains(localX, localY)) {
                    if (drawableClickListener != null) {
                        drawableClickListener.onDrawableClicked(OnDrawableClickListener.Side.BOTTOM);
                    }
                }
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        leftDrawable = null;
        topDrawable = null;
        rightDrawable = null;
        bottomDrawable = null;
        super.finalize();
    }

    public void setDrawableClickListener(OnDrawableClickListener listener) {
        drawableClickListener = listener;
    }

    /**
     * onTouchEvent only ever passes LEFT, RIGHT and BOTTOM.
     */
    public interface OnDrawableClickListener {
        enum Side { LEFT, TOP, RIGHT, BOTTOM }

        public void onDrawableClicked(Side side);
    }
}
