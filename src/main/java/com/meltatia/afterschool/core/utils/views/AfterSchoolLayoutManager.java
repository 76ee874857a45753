/*
 * A linear layout manager whose smooth scroll to a position takes a time based on an estimated
 * pixel distance. smoothScrollToPosition estimates that distance from the first visible child and
 * builds the inner scroller. Under 10000 px the scroller takes the distance times the standard
 * per-pixel speed, and longer scrolls take the fixed mDuration. The time is spread evenly over the
 * scroll steps.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltatia.afterschool.R;

public class AfterSchoolLayoutManager extends LinearLayoutManager {

    /**
     * Total milliseconds for scrolls of 10000 px or more; the one-argument constructor reads it
     * from the scroll_duration resource.
     */
    private final int mDuration;

    public AfterSchoolLayoutManager(Context context) {
        this(context, LinearLayoutManager.VERTICAL, false,
                context.getResources().getInteger(R.integer.scroll_duration));
    }

    public AfterSchoolLayoutManager(Context context, int orientation, boolean reverseLayout, int duration) {
        super(context, orientation, reverseLayout);
        mDuration = duration;
    }

    private class PositionSmoothScroller extends LinearSmoothScroller {
        private final float totalDistance;
        private final float totalTime;

        public PositionSmoothScroller(Context context, int distance, int duration) {
            super(context);
            totalDistance = distance;
            float perPixel = calculateSpeedPerPixel(
                    context.getResources().getDisplayMetrics());
            // For example, 2000 px at 0.5 ms/px gives 1000 ms; from 10000 px on, the time no
            // longer grows with distance.
            if (distance < 10000) {
                totalTime = (int) (perPixel * Math.abs(distance));
            } else {
                totalTime = duration;
            }
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return AfterSchoolLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Each step gets its share of totalTime: with 2000 px over 1000 ms, a 500 px step
            // takes 250 ms.
            return (int) (dx / totalDistance * totalTime);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        // With no laid-out child there is no distance estimate, so the call does nothing.
        View firstVisibleChild = recyclerView.getChildAt(0);
        if (firstVisibleChild != null) {
            int itemHeight = firstVisibleChild.getHeight();
            int currentPosition = recyclerView.getChildLayoutPosition(firstVisibleChild);
            // This assumes every item has the first visible child's height: positions 3 to 10 with
            // 120 px items give 840 px.
            int distance = Math.abs((currentPosition - position) * itemHeight);
            if (distance == 0) {
                // The target is already the first visible item, so its offset from the top is used
                // instead.
                distance = (int) Math.abs(firstVisibleChild.getY());
            }
            PositionSmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext(), distance, mDuration);
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
