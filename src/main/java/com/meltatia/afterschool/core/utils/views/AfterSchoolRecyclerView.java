/*
 * A RecyclerView that scales the vertical velocity of every fling by a settable factor.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AfterSchoolRecyclerView extends RecyclerView {

    private static final String TAG = AfterSchoolRecyclerView.class.getSimpleName();

    private float velocityFactor = 1f;

    public AfterSchoolRecyclerView(Context context) {
        super(context);
    }

    public AfterSchoolRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AfterSchoolRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVelocityFactor(float factor) {
        velocityFactor = factor;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Horizontal velocity is passed on unchanged, while vertical velocity is multiplied and
        // truncated: factor 0.5 turns 3001 into 1500, and factor 0 leaves no vertical fling speed.
        int newVelY = (int) (velocityY * velocityFactor);
        return super.fling(velocityX, newVelY);
    }
}
