/*
 * Stacks a percent bubble above a line of text whose characters fill with color as progress grows.
 * setProgress animates both children over 600 ms, from their current progress to the new value,
 * through two Property wrappers; each frame calls the child's setProgress. Each recolor the text
 * view draws calls back here with the ratio and a character count. The callback measures that text
 * prefix, starts another bubble animation toward the same percentage, and slides the bubble so its
 * left edge sits at the end of the prefix. The children come from an inflated layout by id, or are
 * built in code when missing.
 */
package com.meltatia.afterschool.core.utils.views.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.meltatia.afterschool.R;

public class StudentVerificationProgressLayout extends LinearLayout
{
    private static final String TAG = StudentVerificationProgressLayout.class.getSimpleName();

    private ProgressPercentView progressPercentView;
    private ProgressTextView progressTextView;

    private int progress;
    private int max;

    private int progressColor;

    public StudentVerificationProgressLayout(Context context)
    {
        super(context);
        init(context);
    }

    public StudentVerificationProgressLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public StudentVerificationProgressLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
    }

    private void init(Context context)
    {
        // As a ViewGroup, a LinearLayout skips its own onDraw by default; this turns drawing back
        // on.
        setWillNotDraw(false);
        setOrientation(VERTICAL);

        inflate(context, R.layout.view_student_verification, this);

        progressPercentView = (ProgressPercentView)findViewById(R.id.ppvProgress);
        progressTextView    = (ProgressTextView)findViewById(R.id.ptvProgress);

        // The percent view is created before the text view, so a code-built bubble is appended
        // above the text. The listener is attached only after both exist, because progressTextView
        // may be null until createTextView runs.
        createPercentView(context);
        createTextView(context);

        progressTextView.setProgressChangedListener(new ProgressChangedListener()
        {
            @Override public void onProgressChanged(float ratio, int length)
            {
                // Zero progress leaves the bubble's position, alpha and scale as they are.
                if (ratio * 100 > 0)
                {
                    Rect bounds = new Rect();
                    // Measures only the first length characters, which form the colored prefix;
                    // bounds.right is how far, in pixels, that prefix reaches from the text
                    // origin.
                    progressTextView.getPaint().getTextBounds(progressTextView.getText().toString(), 0, length, bounds);

                    int textWidth = bounds.right;

                    // The ratio is scaled back to a whole percentage, so 0.37 becomes 37. The
                    // bubble moves to x = textWidth in this layout's coordinates while its alpha
                    // and scale animate to 1.
                    animatePercent((int)(ratio * 100));
                    progressPercentView.animate()
                            .x(textWidth)
                            .alpha(1.0f)
                            .scaleY(1.0f)
                            .scaleX(1.0f)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                }
            }
        });
    }

    private void createPercentView(Context context)
    {
        if (progressPercentView == null)
        {
            progressPercentView = new ProgressPercentView(context);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            progressPercentView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            addView(progressPercentView, lp);
        }
    }

    /**
     * Code-built defaults: 20 sp bold centered text, max 100, and the progress_textview_color
     * resource as the fill color.
     */
    private void createTextView(Context context)
    {
        if (progressTextView == null)
        {
            progressTextView = new ProgressTextView(context);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;

            progressTextView.setTextSize(20);
            progressTextView.setTypeface(Typeface.DEFAULT_BOLD);
            progressTextView.setMax(100);
            progressTextView.setProgressColor(getResources().getColor(R.color.progress_textview_color));
            progressTextView.setText("Student Verification");
            progressTextView.setGravity(Gravity.CENTER);

            addView(progressTextView, lp);
        }
    }

    public int getMax()
    {
        return max;
    }

    /**
     * Keeps both children on the same maximum; the percent view's label ignores max, but the text
     * view's fill ratio uses it.
     */
    public void setMax(int max)
    {
        this.max = max;

        if (progressTextView != null)
        {
            progressTextView.setMax(max);
        }

        if (progressPercentView != null)
        {
            progressPercentView.setMax(max);
        }
    }

    public int getProgress()
    {
        return progress;
    }

    /**
     * Does not clamp: the value goes as it is to both animators, and the text view divides it by
     * its own max.
     */
    public void setProgress(int progress)
    {
        this.progress = progress;

        animatePercent(progress);
        animateText(progress);
    }

    public int getProgressColor()
    {
        return progressColor;
    }

    public void setProgressColor(int progressColor)
    {
        this.progressColor = progressColor;

        if (progressTextView != null)
        {
            progressTextView.setProgressColor(progressColor);
        }
    }

    @Override protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    /**
     * An int property that lets ObjectAnimator read and write the bubble's progress; with a single
     * target value, the animator takes its start value from get.
     */
    private final Property<ProgressPercentView, Integer> percentProperty = new Property<ProgressPercentView, Integer>(int.class, "progress") {

        @Override
        public Integer get(ProgressPercentView img)
        {
            return img.getProgress();
        }

        @Override
        public void set(ProgressPercentView img, Integer value)
        {
            img.setProgress(value);
        }
    };

    private final Property<ProgressTextView, Integer> textProperty = new Property<ProgressTextView, Integer>(int.class, "progress") {

        @Override
        public Integer get(ProgressTextView img)
        {
            return img.getProgress();
        }

        @Override
        public void set(ProgressTextView img, Integer value)
        {
            img.setProgress(value);
        }
    };

    /**
     * Each call starts a new 600 ms decelerating animator without cancelling earlier ones.
     */
    public void animatePercent(int value)
    {
        ObjectAnimator anim = ObjectAnimator.ofInt(progressPercentView, percentProperty, value);
        anim.setDuration(600);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    public void animateText(int value)
    {
        ObjectAnimator anim = ObjectAnimator.ofInt(progressTextView, textProperty, value);
        anim.setDuration(600);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    public interface ProgressChangedListener
    {
        void onProgressChanged(float ratio, int length);
    }
}
