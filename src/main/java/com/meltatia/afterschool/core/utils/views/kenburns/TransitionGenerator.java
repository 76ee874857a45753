package com.meltatia.afterschool.core.utils.views.kenburns;

import android.graphics.RectF;

/**
 * Makes the next transition for a KenBurnsView.
 */
public interface TransitionGenerator {

    /**
     * @param drawableBounds the image's bounds
     * @param viewport the view's bounds; the rects of the transition have its aspect ratio
     */
    Transition generateTransition(RectF drawableBounds, RectF viewport);
}
