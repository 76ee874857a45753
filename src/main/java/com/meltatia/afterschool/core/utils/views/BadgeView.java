/*
 * Draws a filled circle in onDraw, centered in the view. Its color sits in one Paint and whether
 * it shows sits in a flag. Each setter calls invalidate, so the next draw picks up the change.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round dot in the badge color, filling the smaller side of the view. Hidden badges draw
 * nothing but keep their space.
 */
public class BadgeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True by default, so a new badge shows its dot. False only skips drawing and leaves the
     * view's visibility alone.
     */
    private boolean badgeVisible = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain here, so every instance starts red until setBadgeColor is
        // called.
        paint.setColor(Color.RED);
    }

    public void setBadgeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBadgeVisible(boolean visible) {
        badgeVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeVisible) {
            // Half the smaller side: a 40 by 24 px view gives radius 12, centered at (20, 12), so
            // the dot touches the top and bottom edges.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
