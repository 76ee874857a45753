package com.meltatia.afterschool.core.utils.views.kenburns;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

/**
 * Moves between random crops of the image. Each crop has the view's aspect ratio, covers 75 to
 * 100% of the largest such crop, and each transition starts where the previous one ended.
 */
public class RandomTransitionGenerator implements TransitionGenerator {

    private static final long DEFAULT_DURATION = 10000;
    private static final float MIN_CROP_SCALE = 0.75f;

    private final Random random = new Random();
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private Transition lastTransition;
    private final RectF lastDrawableBounds = new RectF();

    @Override
    public Transition generateTransition(RectF drawableBounds, RectF viewport) {
        RectF srcRect;
        // A new image or view size starts from a fresh crop; otherwise the last target is reused.
        if (lastTransition == null || !drawableBounds.equals(lastDrawableBounds)
                || !sameRatio(lastTransition.getTarget(), viewport)) {
            srcRect = generateRandomRect(drawableBounds, viewport);
        } else {
            srcRect = lastTransition.getTarget();
        }
        RectF dstRect = generateRandomRect(drawableBounds, viewport);

        // The bounds are copied into a rect of this object's own, so later changes to the caller's
        // rect don't affect the comparison.
        lastDrawableBounds.set(drawableBounds);
        lastTransition = new Transition(srcRect, dstRect, DEFAULT_DURATION, interpolator);
        return lastTransition;
    }

    private RectF generateRandomRect(RectF drawableBounds, RectF viewport) {
        float viewRatio = viewport.width() / viewport.height();
        float maxWidth = drawableBounds.width();
        // This is the largest crop with the view's ratio: full width, or full height if that would
        // overflow. A 1000 x 600 image with a square viewport gives 600 x 600.
        float maxHeight = maxWidth / viewRatio;
        if (maxHeight > drawableBounds.height()) {
            maxHeight = drawableBounds.height();
            maxWidth = maxHeight * viewRatio;
        }

        // The scale lies in [0.75, 1).
        float scale = MIN_CROP_SCALE + random.nextFloat() * (1 - MIN_CROP_SCALE);
        float width = maxWidth * scale;
        float height = maxHeight * scale;
        // The offsets are drawn only from the space left over, so the crop always stays inside the
        // image.
        float left = drawableBounds.left + random.nextFloat() * (drawableBounds.width() - width);
        float top = drawableBounds.top + random.nextFloat() * (drawableBounds.height() - height);
        return new RectF(left, top, left + width, top + height);
    }

    private static boolean sameRatio(RectF a, RectF b) {
        // Ratios within 0.01 count as equal, since float crop sizes rarely match the view ratio
        // exactly.
        return Math.abs(a.width() / a.height() - b.width() / b.height()) < 0.01f;
    }
}
