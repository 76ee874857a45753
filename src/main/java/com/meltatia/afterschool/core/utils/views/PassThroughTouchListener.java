/*
 * RecyclerView item touch listener that never intercepts, leaving every touch to the list's normal
 * handling; the opposite of InterceptAllTouchListener.
 */
package com.meltatia.afterschool.core.utils.views;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public class PassThroughTouchListener implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
