package com.meltatia.afterschool.core.utils.views.particles;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bursts copies of one drawable out of a view. The pieces fly in straight lines at a random speed
 * (dp per ms) and angle (degrees, clockwise from the right), at a random scale, and fade out
 * toward the end of their time to live. They are drawn on an overlay added to the activity's
 * content view and removed when the burst is over.
 */
public class ConfettiEmitter {

    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    /**
     * Screen density turns dp per ms into px per ms. For example, 0.5 dp/ms at density 3 is 1.5
     * px/ms.
     */
    private final float dpToPx;
    private final Random random = new Random();

    /**
     * Speed and angle default to 0, so without setSpeedAndAngleRange every piece stays at the
     * start point.
     */
    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private float minScale = 1f;
    private float maxScale = 1f;
    private long fadeOutDuration;
    private Interpolator fadeOutInterpolator;

    public ConfettiEmitter(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = ContextCompat.getDrawable(activity, drawableResId);
        this.timeToLive = timeToLive;
        this.dpToPx = activity.getResources().getDisplayMetrics().density;
    }

    public ConfettiEmitter setSpeedAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ConfettiEmitter setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /**
     * The pieces fade from full to no opacity over the last millisBeforeEnd of their life.
     */
    public ConfettiEmitter setFadeOut(long millisBeforeEnd, Interpolator interpolator) {
        this.fadeOutDuration = millisBeforeEnd;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /**
     * Emits numParticles pieces (at most maxParticles) at once from the center of the emitter.
     * The interpolator shapes the pieces' time; the listener, if any, follows the burst.
     */
    public void oneShot(View emitter, int numParticles, Interpolator interpolator, Animator.AnimatorListener listener) {
        // The overlay goes into the activity's content view so it draws above that view's
        // children.
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);

        int[] emitterLocation = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        parent.getLocationInWindow(parentLocation);
        // Subtracting the two window positions puts the emitter's center into the parent's
        // coordinates.
        float startX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float startY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;

        List<Particle> particles = new ArrayList<>();
        // The count is capped at maxParticles. A count of zero or less gives no pieces, but the
        // overlay and the animation still run.
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            float speed = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * dpToPx;
            // The +1 makes maxAngle itself possible. maxAngle must not be below minAngle, since
            // nextInt needs a positive bound. Screen y grows downward, so 90 degrees points
            // straight down.
            double angle = Math.toRadians(minAngle + random.nextInt(maxAngle - minAngle + 1));
            float scale = minScale + random.nextFloat() * (maxScale - minScale);
            particles.add(new Particle(startX, startY, (float) (speed * Math.cos(angle)),
                    (float) (speed * Math.sin(angle)), scale));
        }

        final ConfettiView confettiView = new ConfettiView(activity, particles);
        parent.addView(confettiView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The animated value runs from 0 to timeToLive in ms and serves as the pieces' elapsed
        // time. The interpolator changes their pace along the way.
        ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                confettiView.setTime((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ValueAnimator calls onAnimationEnd after a cancel too, so the overlay is removed
                // either way. This listener was added before the caller's, so it runs first.
                parent.removeView(confettiView);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private int alphaAt(float time) {
        // Example: a timeToLive of 2000 ms with a 500 ms fade starts fading at 1500 ms. At 1750 ms
        // progress is 0.5, giving alpha 127.
        float fadeStart = timeToLive - fadeOutDuration;
        // A fade duration of 0, the default, keeps full opacity throughout.
        if (fadeOutDuration <= 0 || time < fadeStart) {
            return 255;
        }
        // The clamp keeps an animation interpolator that overshoots timeToLive from giving a
        // negative alpha.
        float progress = Math.min(1f, (time - fadeStart) / fadeOutDuration);
        if (fadeOutInterpolator != null) {
            progress = fadeOutInterpolator.getInterpolation(progress);
        }
        return (int) (255 * (1 - progress));
    }

    /**
     * One piece: where it starts, its velocity in px per ms and its scale.
     */
    private static class Particle {
        final float x;
        final float y;
        final float vx;
        final float vy;
        final float scale;

        Particle(float x, float y, float vx, float vy, float scale) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.scale = scale;
        }
    }

    /**
     * Overlay that draws every piece at the current time.
     */
    private class ConfettiView extends View {
        private final List<Particle> particles;
        private float time;

        ConfettiView(Context context, List<Particle> particles) {
            super(context);
            this.particles = particles;
        }

        void setTime(float time) {
            this.time = time;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            // All pieces share one drawable, so they share this alpha, and their bounds are set
            // again for each piece.
            drawable.setAlpha(alphaAt(time));
            for (Particle particle : particles) {
                // Pieces move in straight lines at constant speed: start plus velocity times
                // elapsed ms.
                float x = particle.x + particle.vx * time;
                float y = particle.y + particle.vy * time;
                canvas.save();
                canvas.translate(x, y);
                canvas.scale(particle.scale, particle.scale);
                // The bounds are centered on the origin, so the translate places the piece's
                // center and the scale grows it around that center.
                drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
