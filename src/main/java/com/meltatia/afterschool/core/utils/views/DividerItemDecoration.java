/*
 * Item decoration that draws the line_divider drawable under each visible list row. The line spans
 * the list's width inside its left and right padding. It is painted over the rows after they are
 * drawn.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltatia.afterschool.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = DividerItemDecoration.class.getSimpleName();

    private Drawable mDivider;

    public DividerItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // i counts attached child views, not adapter positions; with 5 children, index 3 is
            // skipped, so which row lacks a divider depends on what is on screen.
            if (i != childCount - 2) { // skip draw in the second last item
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts at the child's bottom margin edge and is as tall as the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
