/*
 * A concrete progress bar for BaseRoundCornerProgressBar. It names its layout resource, leaves the
 * three init hooks empty, and sizes and shapes the progress layout in applyProgressWidth. That
 * method gives the layout a drawable of the given color with evenly rounded corners. It then sets
 * the layout's width to the given share of the view width, minus padding on both sides.
 */
package com.meltatia.afterschool.core.utils.views.progress;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltatia.afterschool.R;

public class RoundCornerProgressBar extends BaseRoundCornerProgressBar
{
    public RoundCornerProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.layout_round_corner_progress_bar;
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs)
    {
    }

    @Override
    protected void initBackground()
    {
    }

    @Override
    protected void initListeners()
    {
    }

    @Override
    protected void applyProgressWidth(LinearLayout progressLayout, float progress, float max, float viewWidth, int radius, int padding, int color, boolean isReverse)
    {
        GradientDrawable progressDrawable = createGradientDrawable(color);

        int horizontalPadding = padding * 2;
        // Uses integer division: radius 10 and padding 5 give 10 - 2 = 8, so the fill's corners
        // get a radius of 8 inside the outer radius of 10.
        int r = radius - padding/2;

        progressDrawable.setCornerRadii(new float[] { r, r, r, r, r, r, r, r });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            progressLayout.setBackground(progressDrawable);
        }
        else
        {
            progressLayout.setBackgroundDrawable(progressDrawable);
        }

        // Example: viewWidth 200, padding 4, progress 50, max 100 gives 192 / 2 = 96.
        int progressWidth = (int)((viewWidth - horizontalPadding) / (max / progress));

        // Uses float division, so progress 0 makes max / progress infinite and the width 0;
        // progress above max widens the fill past the inner width.
        ViewGroup.LayoutParams lp = progressLayout.getLayoutParams();
        lp.width = progressWidth;
        progressLayout.setLayoutParams(lp);
    }
}
