package com.meltatia.afterschool.core.utils.views.kenburns;

import android.graphics.RectF;
import android.view.animation.Interpolator;

/**
 * One Ken Burns move: the visible part of the image goes from a source rect to a target rect over
 * a duration.
 */
public class Transition {

    private final RectF srcRect;
    private final RectF dstRect;
    /**
     * getRect returns this same object each time, so a caller that keeps the value must copy it.
     */
    private final RectF currentRect = new RectF();
    private final long duration;
    private final Interpolator interpolator;

    public Transition(RectF srcRect, RectF dstRect, long duration, Interpolator interpolator) {
        // The rects are kept by reference. RandomTransitionGenerator passes this target on as the
        // next transition's source.
        this.srcRect = srcRect;
        this.dstRect = dstRect;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public RectF getTarget() {
        return dstRect;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The rect shown after elapsedTime ms, between the source and the target. Past the duration it
     * is the target.
     */
    public RectF getRect(long elapsedTime) {
        // With a 10000 ms duration, 2500 ms gives progress 0.25 before the interpolator is
        // applied.
        float progress = Math.min((float) elapsedTime / duration, 1);
        float t = interpolator.getInterpolation(progress);

        currentRect.set(
                srcRect.left + t * (dstRect.left - srcRect.left),
                srcRect.top + t * (dstRect.top - srcRect.top),
                srcRect.right + t * (dstRect.right - srcRect.right),
                srcRect.bottom + t * (dstRect.bottom - srcRect.bottom));
        return currentRect;
    }
}
