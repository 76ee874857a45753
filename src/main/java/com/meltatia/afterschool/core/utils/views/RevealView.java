/*
 * Builds a splash overlay from the view_reveal layout: four TriangleView panels and four stacked
 * images. The views are bound by ButterKnife and, outside the layout editor, their images are
 * loaded through Glide. Calling startReveal runs one timeline: the splatter pops in, then after
 * 2.5 s the triangles fly outward while fading. The right triangle's animation listener then fades
 * the images and finally hides the whole overlay with GONE. Every constructor runs init, so the
 * bound fields are set before startReveal can use them.
 */
package com.meltatia.afterschool.core.utils.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;

public class RevealView extends FrameLayout {
    @BindView(R.id.onboarding_top_triangle_v) public TriangleView mTopTriangleView;
    @BindView(R.id.onboarding_left_triangle_v) public TriangleView mLeftTriangleView;
    @BindView(R.id.onboarding_right_triangle_v) public TriangleView mRightTriangleView;
    @BindView(R.id.onboarding_bottom_triangle_v) public TriangleView mBottomTriangleView;

    @BindView(R.id.ivSplashShadow) public ImageView ivShadow;
    @BindView(R.id.ivSplashLock) public ImageView ivLock;
    @BindView(R.id.ivSplashLines) public ImageView ivLines;
    @BindView(R.id.ivSplashSplatter) public ImageView ivSplatter;

    public RevealView(Context context) {
        super(context);
        init(context);
    }

    public RevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RevealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // and ButterKnife then fills the annotated fields from that tree.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_reveal, this);

        ButterKnife.bind(this, view);
        // The container draws nothing itself and its children do all the drawing, so its own
        // onDraw is skipped.
        setWillNotDraw(true);


        // In the layout editor preview the images are set straight from resources instead of going
        // through Glide.
        if (isInEditMode()) {
            ivShadow.setImageResource(R.drawable.splash_screen_shadow);
            ivLock.setImageResource(R.drawable.splash_screen_lock);
            ivLines.setImageResource(R.drawable.splash_screen_lines);
            ivSplatter.setImageResource(R.drawable.splash_screen_splatter);
        } else {
            Glide.with(view.getContext())
                .load(R.drawable.splash_screen_shadow)
                .into(ivShadow);

            Glide.with(view.getContext())
                .load(R.drawable.splash_screen_lock)
                .into(ivLock);

            // asBitmap makes Glide decode this one drawable as a single still Bitmap.
            Glide.with(view.getContext())
                .load(R.drawable.splash_screen_lines)
                .asBitmap()
                .into(ivLines);

            Glide.with(view.getContext())
                .load(R.drawable.splash_screen_splatter)
                .into(ivSplatter);
        }
    }

    /**
     * Timeline in milliseconds: the splatter scales to 1 from 300 to 700 with overshoot, and all
     * four triangles animate from 2500 to 3000. The triangle targets are absolute x or y positions
     * in the parent, not offsets, so the top triangle ends at y = -900 and the left one at x =
     * -600.
     */
    public void startReveal() {
        ivSplatter.setVisibility(View.VISIBLE);
        ivSplatter.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(new OvershootInterpolator())
            .setStartDelay(300)
            .setDuration(400)
            .start();

        mTopTriangleView.animate()
            .setStartDelay(2500)
            .y(-900)
            .alpha(0)
            .setDuration(500)
            .setInterpolator(new AccelerateInterpolator())
            .start();


        mBottomTriangleView.animate()
            .setStartDelay(2500)
            .y(900)
            .alpha(0)
            .setDuration(500)
            .setInterpolator(new AccelerateInterpolator())
            .start();


        mLeftTriangleView.animate()
            .setStartDelay(2500)
            .x(-600)
            .alpha(0)
            .setDuration(500)
            .setInterpolator(new AccelerateInterpolator())
            .start();


        // Only this triangle carries the listener, so the image fades and the final GONE hang on
        // its animation. A view's ViewPropertyAnimator keeps this listener for later animate()
        // calls on the same view.
        mRightTriangleView.animate()
            .setStartDelay(2500)
            .x(600)
            .alpha(0)
            .setDuration(500)
            .setInterpolator(new AccelerateInterpolator())
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Each of these fades uses the default animator duration, since none is set.
                    ivShadow.animate().alpha(0).start();
                    ivSplatter.animate().alpha(0).start();
                    ivLock.animate().alpha(0).start();
                    ivLines.animate().alpha(0).start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hides this whole overlay and takes it out of layout once the right triangle
                    // has finished.
                    setVisibility(GONE);
                }
            })
            .start();


    }
}
