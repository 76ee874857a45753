/*
 * RecyclerView holder whose llAnimatingText row starts collapsed at zero height and, once start()
 * is called, grows to 72dp by animating its layout height frame by frame. The constructor must run
 * its collapse before start(), because the animation always begins at 0.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;

public class IdentifyAnimatingTextVH extends RecyclerView.ViewHolder {

    @BindView(R.id.llAnimatingText)
    public LinearLayout llAnimatingText;

    public IdentifyAnimatingTextVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Collapsing here keeps the row hidden until start() runs, and it makes the animation's
        // starting value of 0 match what is on screen.
        llAnimatingText.getLayoutParams().height = 0;
    }

    public void start() {
        runHeightAnimation();
    }

    private void runHeightAnimation() {
        // Converts 72dp to pixels for the screen density and truncates to int, e.g. 144px at
        // density 2.0 or 216px at density 3.0.
        int endHeight = (int) DisplayUtils.dpToPx(itemView.getResources(), 72.0F);
        ValueAnimator animator = ValueAnimator.ofInt(0, endHeight);
        // The row waits one second before it grows, then grows over 400ms with ease-in and
        // ease-out pacing.
        animator.setStartDelay(1000);
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final int value = (Integer) valueAnimator.getAnimatedValue();
                // Changing the params alone does not remeasure the view; requestLayout() makes
                // each frame's height take effect.
                llAnimatingText.getLayoutParams().height = value;
                llAnimatingText.requestLayout();
            }
        });
        animator.start();
    }

}
