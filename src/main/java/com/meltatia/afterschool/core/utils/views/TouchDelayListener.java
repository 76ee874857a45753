/*
 * Touch listener that lets a scroll target be pulled past its top or bottom edge. The target is a
 * ScrollView or a RecyclerView with a LinearLayoutManager. While it sits at an edge and the finger
 * moves away, the listener cancels the touched view's own gesture, blocks ancestor interception
 * and translates movingView by a damped distance. Moving back past the start hands the gesture
 * back through a synthetic down event. On release, resetTranslation animates movingView back to
 * zero. dragOrigin, the active pointer id and the overscroll flags carry the gesture between
 * calls, with -99 meaning no active pointer.
 */
package com.meltatia.afterschool.core.utils.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

import com.meltatia.afterschool.core.utils.custom.LogUtils;

/**
 * Translates a child View while its scroll target is pulled past its top or bottom,
 * and animates it back to its resting position on release.
 *
 * @see OverscrollListener#onOverscrollEnd(float, MotionEvent)
 */
public class TouchDelayListener implements View.OnTouchListener {

    private static final String TAG = TouchDelayListener.class.getSimpleName();

    /**
     * True while a gesture is being tracked; an overscroll can only start while it is set.
     */
    private boolean dragging = false;
    /**
     * Set once a downward pull at the top begins; bottomOverscrollActive is the same for an upward
     * pull at the bottom.
     */
    private boolean topOverscrollActive;
    private boolean bottomOverscrollActive;
    private boolean bottomOverscrollEnabled = true;

    /**
     * View whose scroll position decides whether an edge has been reached.
     */
    private View scrollTarget;
    /**
     * View that is translated: either the target itself or a view inside it found by id.
     */
    private View movingView;
    private float touchY = -99;
    /**
     * Finger y at which the translation would be zero; the pull distance is y minus this value.
     */
    private float dragOrigin;
    /**
     * The default of -99 leaves the translation unclamped.
     */
    private int maxOffset = -99;
    private int mActivePointerId = -99;
    /**
     * Eases the return animation so that it slows strongly near zero.
     */
    private Interpolator mInterpolator = new DecelerateInterpolator(3.0f);
    private OverscrollListener overscrollListener;

    public interface OverscrollListener {
        void onOverscrollUpdate(float transY);
        void onOverscrollEnd(float transY, MotionEvent event);
    }

    public TouchDelayListener(View scrollTarget) {
        this.scrollTarget = scrollTarget;
        this.movingView = this.scrollTarget;
    }

    public TouchDelayListener(View scrollTarget, int movingViewId) {
        this.scrollTarget = scrollTarget;
        // The id must name the target or a view inside it.
        this.movingView = scrollTarget.findViewById(movingViewId);
    }

    public void setOverscrollListener(OverscrollListener overscrollListener) {
        this.overscrollListener = overscrollListener;
    }

    /**
     * Set max translation amount in pixels. A value of zero or less means no limit.
     */
    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        switch (MotionEventCompat.getActionMasked(event)) {
            // A down is forwarded to the touched view so its own scrolling starts. If movingView
            // is not displaced the event goes no further; if it is, the down falls through to the
            // move logic and can resume the pull.
            case MotionEvent.ACTION_DOWN:
                captureStart(event);
                v.onTouchEvent(event);
                dragging = true;

                if (movingView.getTranslationY() == 0) {
                    // if a View's touch is not in translate state, we  want it to pass
                    // any touch events to the underlying ViewGroup who might be RecyclerView.
                    return consume;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: {

                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // With two pointers, the other one has index 1 or 0. dragOrigin is rebuilt
                    // from the current translation so the new finger continues the pull without a
                    // jump.
                    touchY = MotionEventCompat.getY(event, newPointerIndex);
                    mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);

                    if (movingView.getTranslationY() > 0) {
                        dragOrigin = touchY - (int) Math.pow(movingView.getTranslationY(), 1.25);
                        movingView.animate().cancel();

                    } else if (movingView.getTranslationY() < 0) {
                        dragOrigin = touchY + (int) Math.pow(-movingView.getTranslationY(), 1.25);
                        movingView.animate().cancel();
                    }
                }
                return consume;
            }

            case MotionEvent.ACTION_UP:
                // The return animation is only requested here, so the translation reported next is
                // read right after that request.
                resetTranslation();
                if (overscrollListener != null) {
                    overscrollListener.onOverscrollEnd(movingView.getTranslationY(), event);
                }
                return consume;

            case MotionEvent.ACTION_CANCEL:
                // Clearing the pointer makes the next move event capture a fresh start.
                mActivePointerId = -99;
                return consume;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                return consume;
        }

        // No active pointer, as after a cancel or release, so this event starts a new drag from
        // the current finger position and translation.
        if (mActivePointerId == -99) {
            captureStart(event);
            dragging = true;
        }

        // findPointerIndex gives -1 when the pointer is gone, and getY then throws
        // IllegalArgumentException, which is caught below, so that event moves nothing.
        int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
        float y;
        try {
            y = MotionEventCompat.getY(event, pointerIndex);

            if ((isAtTop() || isAtBottom()) && dragging) {
                // used to see if there is change if from origin

                float delta = y - dragOrigin;

                // Only a pull away from the edge starts an overscroll: down at the top, or up at
                // the bottom. The touched view's own gesture is cancelled at that moment.
                if (Math.abs(delta) > 0 && isAtTop() && delta > 0) {
                    // if it isn't, then get everything up to spec for manual scrolling
                    topOverscrollActive = true;
                    requestDisallowIntercept(v, event);
                }

                if (bottomOverscrollEnabled && Math.abs(delta) > 0 && isAtBottom() && delta < 0) {
                    bottomOverscrollActive = true;
                    requestDisallowIntercept(v, event);
                }

                if (topOverscrollActive || bottomOverscrollActive) {

                    // The finger has come back past dragOrigin, so the pull ends. State is cleared
                    // and a synthetic ACTION_DOWN restarts the touched view's own gesture from
                    // this point, so it scrolls normally again.
                    if ((delta <= 0 && topOverscrollActive) || (delta >= 0 && bottomOverscrollActive)) {
                        dragOrigin = 0;
                        topOverscrollActive = false;
                        bottomOverscrollActive = false;
                        dragging = false;

                        MotionEvent down = MotionEvent.obtain(event);
                        int pointInd = MotionEventCompat.getActionIndex(event) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        down.setAction(MotionEvent.ACTION_DOWN | pointInd);
                        v.onTouchEvent(down);

                    } else {
                        // The translation grows as |delta|^0.8 and keeps delta's sign, so a 100 px
                        // pull gives 39 px. captureStart inverts this with the power 1.25, where
                        // 39 gives back 97.
                        double direction = delta / Math.abs(delta);
                        int translateY = (int) (Math.pow(Math.abs(delta), 0.8f) * direction);

                        // With maxOffset 50, a translation of -80 becomes -50 and a translation of
                        // 80 becomes 50.
                        if (maxOffset > 0) {
                            if (translateY < 0) {
                                translateY = Math.max(-maxOffset, translateY);

                            } else {
                                translateY = Math.min(maxOffset, translateY);
                            }
                        }

                        movingView.setTranslationY(translateY);

                        if (overscrollListener != null) {
                            // The live translation is reported through onOverscrollEnd on every
                            // such move, not only at release.
                            overscrollListener.onOverscrollEnd(movingView.getTranslationY(), event);
                        }

                        // Returning true keeps this move from reaching the touched view's own
                        // handling.
                        consume = true;
                    }
                }

            } else {
                if (!dragging) {
                    dragging = true;
                }

                // Away from the edges the origin tracks the finger, so once an edge is reached
                // delta starts near zero and the view does not jump.
                dragOrigin = y;
                v.onTouchEvent(event);
            }

        } catch (IllegalArgumentException e) {
            LogUtils.logError(TAG, e.getMessage());
            LogUtils.logError(TAG, "Pointer Index out of range.");
        }

        return consume;
    }

    /**
     * Animates movingView back to zero over 600 ms and clears the drag state at once, without
     * waiting for the animation to end. An update listener added when the animation starts reports
     * each frame's translation through onOverscrollUpdate.
     */
    public void resetTranslation() {
        // reset
        mActivePointerId = -99;
        movingView.animate()
                .setInterpolator(mInterpolator)
                .translationY(0)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ((ValueAnimator) animation).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                if (overscrollListener != null) {
                                    overscrollListener.onOverscrollUpdate(movingView.getTranslationY());
                                }
                            }
                        });
                        super.onAnimationStart(animation);
                    }
                });

        dragOrigin = 0;
        topOverscrollActive = false;
        bottomOverscrollActive = false;
        dragging = false;
    }

    /**
     * v must be a ViewGroup, or the cast fails. The synthetic cancel keeps the pointer index bits
     * of the original event.
     */
    private void requestDisallowIntercept(View v, MotionEvent event) {
        // with manual scrolling, the cover should no longer
        // be scrolling, otherwise both will be scrolling
        ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);

        // take over this event's control within
        // this imposed nested scrolling by cancelling the view's own gesture
        MotionEvent cancel = MotionEvent.obtain(event);
        int pointInd = MotionEventCompat.getActionIndex(event) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        cancel.setAction(MotionEvent.ACTION_CANCEL | pointInd);
        v.onTouchEvent(cancel);
    }

    /**
     * Records where the gesture starts. If movingView is already displaced, its animation is
     * stopped and dragOrigin is placed so the current translation maps back to the same pull; a
     * translation of 39 gives an origin 97 px above the finger.
     */
    private void captureStart(MotionEvent event) {
        touchY = MotionEventCompat.getY(event, MotionEventCompat.getActionIndex(event));
        mActivePointerId = MotionEventCompat.getPointerId(event, 0);

        if (movingView.getTranslationY() > 0) {
            // capture start is the magnitude of the pull -- y diff from current translation
            dragOrigin = touchY - (int) Math.pow(movingView.getTranslationY(), 1.25);
            movingView.animate().cancel();

        } else if (movingView.getTranslationY() < 0) {
            dragOrigin = touchY + (int) Math.pow(-movingView.getTranslationY(), 1.25);
            movingView.animate().cancel();

        } else {
            // reset origin to finger point
            dragOrigin = touchY;
        }
    }

    /**
     * A ScrollView requires an exact pixel match. Returns false for any other view type, an empty adapter, or a
     * layout manager that isn't linear.
     */
    private boolean isAtBottom() {
        // The last child's bottom must equal the visible bottom: a child bottom of 2000, a height
        // of 800 and a scrollY of 1200 give 0, so the result is true, while one pixel short gives
        // false.
        boolean isAtBottom = false;

        if (scrollTarget instanceof ScrollView) {
            ScrollView mainScroll = (ScrollView) scrollTarget;
            View container = mainScroll.getChildAt(mainScroll.getChildCount() - 1);
            isAtBottom = container.getBottom() - (mainScroll.getHeight() + mainScroll.getScrollY()) == 0;

        } else if (scrollTarget instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) scrollTarget;
            if (rv.getAdapter() != null && rv.getLayoutManager() != null && rv.getAdapter().getItemCount() > 0) {
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;

                    // A RecyclerView is at its bottom only when the last item is completely visible.
                    isAtBottom = manager.findLastCompletelyVisibleItemPosition() == rv.getAdapter().getItemCount() - 1;
                }
            }
        }

        return isAtBottom;
    }

    /**
     * A ScrollView counts as at the top only when scrollY is exactly 0, and a RecyclerView only
     * when item 0 is completely visible, so a partly hidden first row is not at the top. Other
     * targets and empty lists give false.
     */
    private boolean isAtTop() {
        boolean isAtTop = false;

        if (scrollTarget instanceof ScrollView) {
            isAtTop = (((ScrollView) scrollTarget).getScrollY() == 0);

        } else if (scrollTarget instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) scrollTarget;

            if (rv.getAdapter() != null && rv.getLayoutManager() != null && rv.getAdapter().getItemCount() > 0) {
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    isAtTop = manager.findFirstCompletelyVisibleItemPosition() == 0;
                }
            }
        }

        return isAtTop;
    }
}
