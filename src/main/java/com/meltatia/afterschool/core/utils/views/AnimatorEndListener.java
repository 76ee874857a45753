package com.meltatia.afterschool.core.utils.views;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks, so callers override only the ones they need (mostly
 * onAnimationEnd).
 */
public class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Cancelling an Animator calls onAnimationCancel and then this method, so end logic runs in
     * both cases.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
