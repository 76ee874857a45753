/*
 * Pans and zooms its drawable through a series of transitions from a TransitionGenerator, random
 * by default, drawing through an image matrix with the scale type forced to MATRIX. Each unpaused
 * draw with a drawable advances elapsed time, asks the current Transition for its rectangle, maps
 * that rectangle onto the view and posts another draw in 16 ms. When a transition's duration is
 * reached it notifies the TransitionListener and starts the next. Size changes, image changes and
 * a new generator start a fresh transition, and visibility changes pause or resume it.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meltatia.afterschool.core.utils.views.kenburns.RandomTransitionGenerator;
import com.meltatia.afterschool.core.utils.views.kenburns.Transition;
import com.meltatia.afterschool.core.utils.views.kenburns.TransitionGenerator;

public class KenBurnsView extends ImageView {

    private final RectF viewRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private RectF imageRect;
    private Transition currentTransition;
    private TransitionGenerator transitionGenerator;
    /**
     * elapsedTime adds up only the time between consecutive unpaused draws; startTime marks the
     * last such draw or the last resume.
     */
    private long elapsedTime;
    private long startTime;
    private TransitionListener transitionListener;

    private boolean autoRestart = true;

    private boolean paused;

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KenBurnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        transitionGenerator = new RandomTransitionGenerator();
        super.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Ignored so callers cannot replace the MATRIX scale type the animation relies on.
     */
    @Override
    public void setScaleType(final ImageView.ScaleType scaleType) {
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);

        switch (visibility) {
            case View.VISIBLE:
                resume();
                break;

            // INVISIBLE and GONE both pause, which stops the frame loop until resume.
            default:
                pause();
                break;
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        onImageChanged();
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        onImageChanged();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        onImageChanged();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        onImageChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        restart();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final Drawable drawable = getDrawable();
        if (!paused && drawable != null) {

            // imageRect stays empty until the drawable reports a positive intrinsic size, so this
            // frame only retries that measurement.
            if (imageRect.isEmpty()) {
                updateImageRect();
            } else if (hasViewSize()) {

                if (currentTransition == null) {
                    startTransition();
                }

                final Transition current = currentTransition;
                if (current.getTarget() != null) {
                    elapsedTime += System.currentTimeMillis() - startTime;
                    final RectF rect = current.getRect(elapsedTime);

                    // Example: image 1000x800, rect 500x400, view 500 wide: min(2, 2) * (500 /
                    // 500) = 2.
                    final float scale = Math.min(imageRect.width() / rect.width(), imageRect.height() / rect.height())
                            * (viewRect.width() / rect.width());

                    // With that scale and the rect at (100, 50) in the 1000x800 image, dx = 2 *
                    // (500 - 100) = 800 and dy = 2 * (400 - 50) = 700.
                    final float dx = scale * (imageRect.centerX() - rect.left);
                    final float dy = scale * (imageRect.centerY() - rect.top);

                    // Centering the image on the origin, scaling, then shifting by dx, dy maps the
                    // rect's top-left corner to the view origin: (100, 50) becomes (-400, -350),
                    // then (-800, -700), then (0, 0).
                    mMatrix.reset();
                    mMatrix.postTranslate(-imageRect.width() / 2, -imageRect.height() / 2);
                    mMatrix.postScale(scale, scale);
                    mMatrix.postTranslate(dx, dy);
                    setImageMatrix(mMatrix);
                    // The frame at or past the duration is still drawn before the next transition
                    // replaces this one.
                    if (elapsedTime >= current.getDuration()) {
                        notifyTransitionEnd(currentTransition);
                        startTransition();
                    }
                } else {
                    // transition target is null
                    notifyTransitionEnd(currentTransition);
                }
            }
            // Reset after every unpaused draw so the next frame adds only its own interval; 16 ms
            // gives roughly 60 frames per second.
            startTime = System.currentTimeMillis();
            postInvalidateDelayed(16);
        }

        super.onDraw(canvas);
    }

    private void startTransition() {

        // Skipped before the view is sized; onDraw starts one when none exists, and restart starts
        // one once a size is known.
        if (hasViewSize()) {

            currentTransition = transitionGenerator.generateTransition(imageRect, viewRect);

            elapsedTime = 0;
            startTime = System.currentTimeMillis();

            notifyTransitionStart(currentTransition);
        }
    }

    public void restart() {

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        // A zero width or height means layout has not happened yet, so nothing is reset.
        if (viewWidth != 0 && viewHeight != 0) {
            setViewSize(viewWidth, viewHeight);
            updateImageRect();
            startTransition();
        }
    }

    private boolean hasViewSize() {
        return !viewRect.isEmpty();
    }

    private void notifyTransitionStart(final Transition animation) {

        if (transitionListener != null
                && animation != null) {
            transitionListener.onTransitionStart(animation);
        }
    }

    private void notifyTransitionEnd(final Transition animation) {

        if (transitionListener != null
                && animation != null) {
            transitionListener.onTransitionEnd(animation);
        }
    }

    public void setTransitionGenerator(final TransitionGenerator transitionGenerator) {
        this.transitionGenerator = transitionGenerator;
        startTransition();
    }

    private void setViewSize(final float width, final float height) {
        viewRect.set(0, 0, width, height);
    }

    private void updateImageRect() {

        if (imageRect == null) {
            imageRect = new RectF();
        }

        final Drawable d = getDrawable();
        // Drawables without an intrinsic size, such as plain colors reporting -1, leave imageRect
        // unchanged.
        if (d != null && d.getIntrinsicHeight() > 0 && d.getIntrinsicWidth() > 0) {
            imageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
    }

    private void onImageChanged() {

        updateImageRect();
        if (autoRestart) {
            startTransition();
        }
    }

    public void setTransitionListener(final TransitionListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Resetting startTime keeps the paused span out of elapsedTime; invalidate restarts the
        // frame loop that pause stopped by skipping postInvalidateDelayed.
        startTime = System.currentTimeMillis();

        invalidate();
    }

    public interface TransitionListener {

        void onTransitionStart(Transition transition);

        void onTransitionEnd(Transition transition);
    }
}
