/*
 * RecyclerView item touch listener that claims every touch event from the list and then does
 * nothing with it, so gestures never reach the list's item views.
 */
package com.meltatia.afterschool.core.utils.views;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public class InterceptAllTouchListener implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
