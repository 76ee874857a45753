/*
 * RecyclerView holder for a padding row in a comment list. Taps on any of its three bound areas
 * ask the CommentPresenter to show progress. The row is sized by applyLayout() or setHeight(). The
 * transparentBackground flag is set through the second constructor or the setter and read only by
 * applyLayout(), so it must be set before that call. releaseListener() drops the presenter, after
 * which taps do nothing.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.comments.presentation.presenter.CommentPresenter;

public class PaddingVH extends RecyclerView.ViewHolder {
    private static final String TAG = PaddingVH.class.getSimpleName();

    @BindView(R.id.llPaddingLeft)
    public LinearLayout llPaddingLeft;
    @BindView(R.id.flPadding)
    public FrameLayout flPadding;
    @BindView(R.id.llPaddingFront)
    public LinearLayout llPaddingFront;

    private CommentPresenter listener;
    /**
     * Defaults to false with the two-argument constructor, which gives the front panel the
     * comment_background color.
     */
    private boolean transparentBackground;


    public PaddingVH(View itemView, CommentPresenter listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    public PaddingVH(View itemView, CommentPresenter listener, boolean transparentBackground) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        this.transparentBackground = transparentBackground;
    }


    /**
     * All three click handlers make the same call, and each one checks for null because
     * releaseListener() may have cleared the presenter.
     */
    @OnClick(R.id.flPadding)
    public void onMainViewClicked() {
        if (listener != null) listener.showProgress();
    }

    @OnClick(R.id.llPaddingFront)
    public void onPaddingFrontClicked() {
        if (listener != null) listener.showProgress();
    }

    @OnClick(R.id.llPaddingLeft)
    public void onPaddingRevealViewClicked() {
        if (listener != null) listener.showProgress();
    }


    public void setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
    }


    /**
     * Sets the row to the post_container_height dimension, then colors the front panel transparent
     * or comment_background according to the flag.
     */
    public void applyLayout() {
        int height = itemView.getResources().getDimensionPixelSize(R.dimen.post_container_height);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = height;
        itemView.setLayoutParams(params);

        if (transparentBackground) {
            llPaddingFront.setBackgroundColor(Color.TRANSPARENT);
        } else {
            int color = itemView.getResources().getColor(R.color.comment_background);
            llPaddingFront.setBackgroundColor(color);
        }
    }

    /**
     * Unlike applyLayout(), this uses the caller's pixel height and makes the whole itemView
     * transparent, leaving the front panel's color as it was.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = height;
        itemView.setLayoutParams(params);

        itemView.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * After this call the holder keeps no reference to the presenter, and every click handler
     * becomes a no-op.
     */
    public void releaseListener() {
        if (listener != null) {
            listener = null;
        }
    }

}
