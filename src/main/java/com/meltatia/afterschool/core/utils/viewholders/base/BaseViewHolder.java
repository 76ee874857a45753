package com.meltatia.afterschool.core.utils.viewholders.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the app's feed and list row view holders: a RecyclerView.ViewHolder that can put an
 * animated view of its row back to its resting state when the row is recycled.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Tells the row about a new status text, such as an answer the user just sent from it. Rows
     * that show such a status override this; the default shows nothing.
     */
    public void onStatusChanged(String message) {
    }

    /**
     * Ends any running property animation of the view and restores full opacity, normal scale, and
     * no translation or rotation, so a reused row starts from its laid-out state.
     */
    protected void resetView(View view) {
        // Cancel first; otherwise a running animator would write its next frame over the values
        // set below.
        view.animate().cancel();
        // These are the values a freshly inflated view has, so a recycled row looks like a new
        // one.
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
    }
}
