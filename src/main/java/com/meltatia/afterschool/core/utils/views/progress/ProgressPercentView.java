/*
 * A small percent bubble: a bold text label on a rounded, color-filtered rectangle, with a down
 * arrow below it. The constructors read styled attributes when they are given, inflate a layout,
 * and then either reuse the layout's text and arrow views by id or build them in code. A bubble
 * whose progress is 0 starts fully transparent and collapsed. setProgress rewrites the label as
 * the number followed by a percent sign and, if the view is INVISIBLE, grows and fades it in. The
 * label and background are styled from the fields once, during init.
 */
package com.meltatia.afterschool.core.utils.views.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatia.afterschool.R;

public class ProgressPercentView extends LinearLayout
{
    private static final String TAG = ProgressPercentView.class.getSimpleName();

    /**
     * Built once and cached by createBackgroundDrawable; setGradientRadius later edits this same
     * instance.
     */
    private GradientDrawable backgroundDrawable;

    private ImageView arrowView;
    private TextView progressText;

    private boolean updating;

    private int gradientRadius;
    private int backgroundColor;
    private int progressColor;
    private int mTextColor;
    private String mText;

    private int progress;
    private int max;
    private int textSize;

    /**
     * Without an AttributeSet, readAttributes is skipped, so every field keeps its Java default:
     * progress, max, text size, radius and colors are all 0, and the text is null.
     */
    public ProgressPercentView(Context context)
    {
        super(context);
        init(context);
    }

    public ProgressPercentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public ProgressPercentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    /**
     * Defaults are raw pixel and color values: text size 8 px, corner radius 10 px, max 100,
     * progress 0. A missing ppvText leaves mText null. This must run before init, which styles the
     * views from these fields.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressPercentView);
        backgroundColor = a.getColor(R.styleable.ProgressPercentView_ppvBackgroundColor, getResources().getColor(R.color.scarlet));
        mTextColor      = a.getColor(R.styleable.ProgressPercentView_ppvTextColor, Color.WHITE);
        textSize        = a.getDimensionPixelSize(R.styleable.ProgressPercentView_ppvTextSize, 8);
        gradientRadius  = a.getDimensionPixelSize(R.styleable.ProgressPercentView_ppvGradientRadius, 10);
        progress        = a.getInteger(R.styleable.ProgressPercentView_ppvProgress, 0);
        max             = a.getInteger(R.styleable.ProgressPercentView_ppvMax, 100);
        mText           = a.getString(R.styleable.ProgressPercentView_ppvText);
        a.recycle();
    }

    private void init(Context context)
    {
        // Inflating into this view first lets the layout supply tvProgressText and ivDownArrow;
        // the create methods below look up those ids before building their own views.
        inflate(context, R.layout.view_progress_percent, this);

        setOrientation(VERTICAL);

        setClipToPadding(false);

        // The text is created before the arrow, so in this vertical layout a code-built arrow is
        // appended below the label.
        progressText = createProgressText(context);
        arrowView = createArrowView(context);

        // setBackground exists from API 16; older releases use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            progressText.setBackground(createBackgroundDrawable());
        }
        else
        {
            //noinspection deprecation
            progressText.setBackgroundDrawable(createBackgroundDrawable());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            setElevation(6.0f);
        }

        // A starting progress of zero hides the bubble by alpha and scale only. Visibility is not
        // touched here, so the INVISIBLE check in setProgress does not fire from this state by
        // itself.
        if (progress == 0) {
            setAlpha(0);
            setScaleX(0);
            setScaleY(0);
        }
    }

    /**
     * Returns the cached drawable after the first call. The fill color comes from an SRC_IN color
     * filter. The eight radii are x and y pairs for the four corners, and all of them are equal.
     */
    private GradientDrawable createBackgroundDrawable()
    {
        if (backgroundDrawable == null)
        {
            backgroundDrawable = new GradientDrawable();

            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
            backgroundDrawable.setCornerRadii(new float[]{
                    gradientRadius, gradientRadius,
                    gradientRadius, gradientRadius,
                    gradientRadius, gradientRadius,
                    gradientRadius, gradientRadius,
            });
            return backgroundDrawable;
        }
        else
        {
            return backgroundDrawable;
        }
    }

    /**
     * Prefers the layout's ivDownArrow. Only when it is absent is a 12 by 12 dp arrow built, with
     * 8 dp of bottom padding, and appended to this layout. A progressColor of 0 leaves the arrow
     * untinted in both cases.
     */
    private ImageView createArrowView(Context context)
    {
        arrowView = (ImageView) findViewById(R.id.ivDownArrow);

        if (arrowView == null)
        {
            arrowView = new ImageView(context);
            arrowView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
            if (progressColor != 0)
            {
                arrowView.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
            }

            LayoutParams lp = new LayoutParams((int) dpToPx(12), (int) dpToPx(12));
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER;

            arrowView.setPadding(0, 0, 0, (int) dpToPx(8));
            addView(arrowView, lp);
            return arrowView;
        }
        else
        {
            if (progressColor != 0)
            {
                arrowView.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
            }
            return arrowView;
        }
    }

    /**
     * Both branches apply the same color, bold typeface, pixel text size and centering; the
     * code-built label also gets 6 by 2.5 dp padding. The label shows mText when it is non-empty
     * and 0% otherwise.
     */
    private TextView createProgressText(Context context)
    {
        progressText = (TextView) findViewById(R.id.tvProgressText);

        if (progressText == null)
        {
            progressText = new TextView(context);
            progressText.setText("0%");
            progressText.setTextColor(mTextColor);
            progressText.setTypeface(Typeface.DEFAULT_BOLD);
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            progressText.setGravity(Gravity.CENTER);

            if (!TextUtils.isEmpty(mText))
            {
                progressText.setText(mText);
            }

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;

            progressText.setPadding((int) dpToPx(6), (int) dpToPx(2.5f), (int) dpToPx(6), (int) dpToPx(2.5f));

            addView(progressText, lp);
            return progressText;
        }
        else
        {
            progressText.setText(!TextUtils.isEmpty(mText) ? mText : "0%");
            progressText.setTextColor(mTextColor);
            progressText.setTypeface(Typeface.DEFAULT_BOLD);
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            progressText.setGravity(Gravity.CENTER);

            return progressText;
        }
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (updating)
        {
            updating = false;
        }
    }

    public int getProgress()
    {
        return progress;
    }

    /**
     * Example: setProgress(42) sets the label to 42% and replaces mText, so the attribute text
     * does not come back after the first update. animateIn runs only when visibility is exactly
     * INVISIBLE, not GONE.
     */
    public void setProgress(int progress)
    {
        this.progress = progress;
        updating = true;

        if (getVisibility() == INVISIBLE)
        {
            animateIn();
        }

        if (progressText != null)
        {
            mText = this.progress + "%";
            progressText.setText(mText);
        }

        updating = false;
    }

    public int getMax()
    {
        return max;
    }

    /**
     * Stores the maximum and redraws. The label text does not use max, so progress 42 shows 42%
     * whatever max is.
     */
    public void setMax(int max)
    {
        this.max = max;
        updating = true;
        invalidate();
    }

    public int getGradientRadius()
    {
        return gradientRadius;
    }

    /**
     * Updates the cached background drawable in place. Every constructor runs init, which creates
     * that drawable, before a caller can reach this method.
     */
    public void setGradientRadius(int gradientRadius)
    {
        this.gradientRadius = gradientRadius;
        backgroundDrawable.setCornerRadii(new float[]{
                gradientRadius, gradientRadius,
                gradientRadius, gradientRadius,
                gradientRadius, gradientRadius,
                gradientRadius, gradientRadius,
        });
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public int getProgressColor()
    {
        return progressColor;
    }

    public void setProgressColor(int progressColor)
    {
        this.progressColor = progressColor;
    }

    public int getTextColor()
    {
        return mTextColor;
    }

    public void setTextColor(int mTextColor)
    {
        this.mTextColor = mTextColor;
    }

    public int getTextSize()
    {
        return textSize;
    }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    /**
     * Resets scale and alpha to 0 first, so every call replays the full 200 ms grow-and-fade, with
     * the pivot set at getBottom().
     */
    private void animateIn()
    {
        setScaleX(0);
        setScaleY(0);
        setAlpha(0);
        setVisibility(VISIBLE);
        setPivotY(getBottom());

        animate().alpha(1).scaleX(1).scaleY(1)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and rounds: 12 dp at 480 dpi gives 36 px, and
     * 2.5 dp at 240 dpi gives 3.75, which rounds to 4.
     */
    @SuppressLint("NewApi")
    protected float dpToPx(float dp)
    {
        return Math.round(dp * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
    }
}
