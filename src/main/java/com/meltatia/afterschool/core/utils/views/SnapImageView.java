/*
 * Measures itself by climbing its parent chain and taking the width and height that a RecyclerView
 * ancestor currently reports as measured.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * This ImageView sizes itself to the measured dimensions of its nearest RecyclerView ancestor.
 */
public class SnapImageView extends ImageView {
    View recyclerParent;

    public SnapImageView(Context context) {
        super(context);
    }

    public SnapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from this view and follows getParent until it reaches a RecyclerView. This lookup
        // is repeated on every measure pass.
        recyclerParent = this;
        while (!(recyclerParent instanceof RecyclerView)) {
            recyclerParent = ((View) recyclerParent.getParent());
        }

        // The measure specs passed in are ignored entirely.
        setMeasuredDimension(recyclerParent.getMeasuredWidth(), recyclerParent.getMeasuredHeight());
    }
}
