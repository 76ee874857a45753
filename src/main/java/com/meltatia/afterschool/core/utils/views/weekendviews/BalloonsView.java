/*
 * Plays a one-off party animation with three balloon images inflated from a layout. startAnimation
 * makes the view visible and raises the red, orange and yellow balloons with staggered starts.
 * When each rise ends, its listener starts a bobbing animation around the height just reached. The
 * end of the yellow bob fades all three balloons out and hides them. The balloon fields must be
 * bound before anything touches them, and init ensures this by binding right after inflation.
 */
package com.meltatia.afterschool.core.utils.views.weekendviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;

public class BalloonsView extends FrameLayout {

    private static final String TAG = BalloonsView.class.getSimpleName();

    @BindView(R.id.ivPartyBalloonOrange) public ImageView ivPartyBalloonOrange;
    @BindView(R.id.ivPartyBalloonRed) public ImageView ivPartyBalloonRed;
    @BindView(R.id.ivPartyBalloonYellow) public ImageView ivPartyBalloonYellow;

    private float maxOffset;
    private float orangeStartY;
    private float redStartY;
    private float yellowStartY;

    public BalloonsView(Context context) {
        this(context, null);
    }

    public BalloonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalloonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Inflation must come before ButterKnife.bind, which looks up the three ImageViews among
        // the inflated children. loadBalloonImages and captureStartPositions read those fields, so
        // they run only after binding.
        inflate(context, R.layout.view_weekend_balloons, this);
        ButterKnife.bind(this);

        maxOffset = DisplayUtils.getDisplaySize(context);

        loadBalloonImages(context);
        captureStartPositions();
    }

    /**
     * Each balloon drawable is loaded as a bitmap by Glide into its own ImageView rather than set
     * directly on the view.
     */
    private void loadBalloonImages(Context context) {

        Glide.with(context)
                .load(Integer.valueOf(R.drawable.party_balloon_orange))
                .asBitmap()
                .into(ivPartyBalloonOrange);

        Glide.with(context)
                .load(Integer.valueOf(R.drawable.party_balloon_red))
                .asBitmap()
                .into(ivPartyBalloonRed);

        Glide.with(context)
                .load(Integer.valueOf(R.drawable.party_balloon_yellow))
                .asBitmap()
                .into(ivPartyBalloonYellow);
    }

    /**
     * Records each balloon's translationY as it stands right after inflation and binding.
     */
    private void captureStartPositions() {
        orangeStartY = ivPartyBalloonOrange.getTranslationY();
        redStartY = ivPartyBalloonRed.getTranslationY();
        yellowStartY = ivPartyBalloonYellow.getTranslationY();
    }

    /**
     * Timeline: red moves to translationY -800 from 0 to 1500 ms, orange to -600 from 600 to 2100
     * ms, and yellow to -300 from 800 to 2300 ms, each on an accelerate-decelerate curve. Each
     * rise's end listener starts that balloon's bob, so the bobs begin at 1500, 2100 and 2300 ms.
     */
    public void startAnimation() {
        setVisibility(VISIBLE);
        ivPartyBalloonRed.animate()
                .translationY(-800)
                .setDuration(1500)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateRedBalloon();
                    }
                })
                .start();
        ivPartyBalloonOrange.animate()
                .translationY(-600)
                .setDuration(1500)
                .setStartDelay(600)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateOrangeBalloon();
                    }
                })
                .start();
        ivPartyBalloonYellow.animate()
                .translationY(-300)
                .setDuration(1500)
                .setStartDelay(800)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        animateYellowBalloon();
                    }
                })
                .start();
    }

    /**
     * Bobs the red balloon from -800 through -790 to -810 over 2600 ms. Starting at -800, where
     * the rise ended, avoids a jump. A repeat count of 3 with REVERSE gives four runs back and
     * forth, so the bob lasts 10400 ms and ends about 11900 ms after startAnimation.
     */
    private void animateRedBalloon() {
        PropertyValuesHolder yPropertyHolder =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -800, -790, -810);
        ObjectAnimator redHoldsAnimator = ObjectAnimator.ofPropertyValuesHolder(this.ivPartyBalloonRed, yPropertyHolder);

        redHoldsAnimator.setDuration(2600);
        redHoldsAnimator.setRepeatCount(3);
        redHoldsAnimator.setRepeatMode(ValueAnimator.REVERSE);
        redHoldsAnimator.setInterpolator(new DecelerateInterpolator());
        redHoldsAnimator.start();
    }

    /**
     * Same bob as the red balloon, around -600 instead. It starts 2100 ms in and ends near 12500
     * ms.
     */
    private void animateOrangeBalloon() {
        PropertyValuesHolder yPropertyHolder =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -600, -590, -610);
        ObjectAnimator orangeHoldsAnimator = ObjectAnimator.ofPropertyValuesHolder(this.ivPartyBalloonOrange, yPropertyHolder);

        orangeHoldsAnimator.setRepeatCount(3);
        orangeHoldsAnimator.setDuration(2600);
        orangeHoldsAnimator.setRepeatMode(ValueAnimator.REVERSE);
        orangeHoldsAnimator.setInterpolator(new DecelerateInterpolator());
        orangeHoldsAnimator.start();
    }

    /**
     * Same bob around -300. It starts last, at 2300 ms, and ends near 12700 ms, after the red and
     * orange bobs. That is why this animator's end listener, rather than either of the others,
     * fades out all three balloons.
     */
    private void animateYellowBalloon() {
        PropertyValuesHolder yPropertyHolder =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -300, -290, -310);
        ObjectAnimator yellowHoldsAnimator = ObjectAnimator.ofPropertyValuesHolder(this.ivPartyBalloonYellow, yPropertyHolder);

        yellowHoldsAnimator.setRepeatCount(3);
        yellowHoldsAnimator.setDuration(2600);
        yellowHoldsAnimator.setRepeatMode(ValueAnimator.REVERSE);
        yellowHoldsAnimator.setInterpolator(new DecelerateInterpolator());

        yellowHoldsAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeOutBalloon(ivPartyBalloonRed);
                fadeOutBalloon(ivPartyBalloonOrange);
                fadeOutBalloon(ivPartyBalloonYellow);
            }
        });
        yellowHoldsAnimator.start();
    }

    /**
     * Takes the balloon's alpha to 0 over 600 ms, then sets it GONE so it no longer takes part in
     * layout or receives touches.
     */
    private void fadeOutBalloon(View balloon) {
        balloon.animate()
                .alpha(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(600)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        balloon.setVisibility(GONE);
                    }
                })
                .start();
    }

}
