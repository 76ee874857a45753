/*
 * A GradientDrawable set to a rectangle shape when it is built. Its padding, bounds, radius and
 * draw overrides each pass straight to GradientDrawable, so it measures and draws like a plain
 * rectangular GradientDrawable.
 */
package com.meltatia.afterschool.core.utils.views.progress;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public class ProgressBackgroundDrawable extends GradientDrawable
{
    private static final String TAG = ProgressBackgroundDrawable.class.getSimpleName();

    public ProgressBackgroundDrawable()
    {
        super();
        setup();
    }

    /**
     * Called once from the constructor; color, corners and other settings keep GradientDrawable's
     * defaults.
     */
    private void setup()
    {
        setShape(GradientDrawable.RECTANGLE);
    }

    @Override
    public boolean getPadding(Rect padding)
    {
        return super.getPadding(padding);
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
    }

    @Override public float getGradientRadius()
    {
        return super.getGradientRadius();
    }

    @Override public void draw(Canvas canvas)
    {
        super.draw(canvas);
    }
}
