/*
 * Draws a progress bar as a rounded track view, inflated from a layout the subclass supplies, with
 * a LinearLayout fill added inside it. Construction inflates the track, adds the fill at zero
 * width, then calls the subclass hooks in a fixed order: attributes, background, listeners. On
 * each size change the track is repainted as a rounded rectangle in backgroundColor. The fill,
 * progress, max, new width, radius, padding, colour and direction then go to applyProgressWidth,
 * which sizes the fill.
 */
package com.meltatia.afterschool.core.utils.views.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A progress bar with round corners: a rounded background track holding a rounded progress fill.
 * Subclasses give the layout the track is inflated from and size the fill in applyProgressWidth.
 */
public abstract class BaseRoundCornerProgressBar extends LinearLayout {

    private static final int DEFAULT_RADIUS_DP = 30;
    private static final float DEFAULT_MAX = 100;

    private View layoutBackground;
    private LinearLayout layoutProgress;
    private float max = DEFAULT_MAX;
    private float progress;
    private int radius;
    private int padding;
    private int progressColor = Color.WHITE;
    private int backgroundColor = Color.GRAY;
    private boolean isReverse;

    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        // Converts 30 dp to whole pixels; at density 2.0 this gives 60, and the cast drops any
        // fraction.
        radius = (int) (DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density);

        // With attachToRoot false, inflate returns the inflated root itself; the cast below needs
        // that root to be a ViewGroup.
        layoutBackground = LayoutInflater.from(context).inflate(getLayoutResId(), this, false);
        addView(layoutBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The fill starts at zero width; only applyProgressWidth gives it a size.
        layoutProgress = new LinearLayout(context);
        // The fill lives inside the track's layout, which is a ViewGroup.
        ((ViewGroup) layoutBackground).addView(layoutProgress,
                new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));

        // These hooks run inside the superclass constructor, before any subclass field
        // initialisers have run.
        initAttributes(context, attrs);
        initBackground();
        initListeners();
    }

    protected abstract int getLayoutResId();

    protected abstract void initAttributes(Context context, AttributeSet attrs);

    protected abstract void initBackground();

    protected abstract void initListeners();

    protected abstract void applyProgressWidth(LinearLayout progressLayout, float progress, float max,
            float viewWidth, int radius, int padding, int color, boolean isReverse);

    protected GradientDrawable createGradientDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Painting waits for a real width, so nothing is sized until the first layout pass.
        drawAll(w);
    }

    private void drawAll(int width) {
        GradientDrawable background = createGradientDrawable(backgroundColor);
        background.setCornerRadius(radius);
        layoutBackground.setBackground(background);
        // The same inset on all four sides keeps the fill inside the rounded track.
        layoutBackground.setPadding(padding, padding, padding, padding);

        applyProgressWidth(layoutProgress, progress, max, width, radius, padding, progressColor, isReverse);
    }
}
