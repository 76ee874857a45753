package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull-to-refresh layout that also hands the touch events it handles itself (a pull it has taken
 * over from its child) to a listener, so the feed can follow that drag too.
 */
public class AfterSchoolSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Adds nothing to OnRefreshListener. It only gives callers a type of this layout's own to
     * implement.
     */
    public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public interface MotionEventListener {
        void onMotionEvent(MotionEvent event);
    }

    /**
     * Only one listener at a time: setting another replaces it, and null removes it.
     */
    private MotionEventListener motionEventListener;

    public AfterSchoolSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AfterSchoolSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMotionEventListener(MotionEventListener listener) {
        motionEventListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees each event before the layout acts on it, whatever the layout then
        // returns.
        if (motionEventListener != null) {
            motionEventListener.onMotionEvent(event);
        }
        // The layout's own handling always runs, so the listener can observe events but never
        // consume them.
        return super.onTouchEvent(event);
    }
}
