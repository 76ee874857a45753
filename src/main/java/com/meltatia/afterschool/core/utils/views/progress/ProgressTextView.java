/*
 * A TextView that paints the leading share of its own characters in a progress color. setProgress,
 * setMax and setProgressColor store the value, raise the updating flag and invalidate. The next
 * onDraw turns progress over max into a character count, reports it to an optional listener and
 * re-applies a color span over that prefix. Styled attributes are read after init, so their
 * progress color replaces the white span that init creates.
 */
package com.meltatia.afterschool.core.utils.views.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meltatia.afterschool.R;

public class ProgressTextView extends TextView
{
    private static final String TAG = ProgressTextView.class.getSimpleName();

    private Spannable spannable;
    /**
     * One span object is reused across draws, so repeated setSpan calls move it rather than
     * stacking spans; setProgressColor swaps in a new one.
     */
    private ForegroundColorSpan progressSpan;

    private StudentVerificationProgressLayout.ProgressChangedListener progressListener;

    private int progress;
    private int max;

    private int progressColor;

    private boolean updating;

    public ProgressTextView(Context context)
    {
        super(context);
        init();
    }

    public ProgressTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
        readAttributes(context, attrs);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
        readAttributes(context, attrs);
    }

    private void init()
    {
        // Holds the current text; onDraw rebuilds it when the text has changed. onDraw writes this
        // spannable back with setText, so it is the text shown once progress is drawn.
        spannable = new SpannableString(getText());

        progressSpan = new ForegroundColorSpan(Color.WHITE);
    }

    /**
     * Progress is set before max here. Both raise updating, so the first draw uses the attribute
     * max, which defaults to 100.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressTextView);

        try
        {
            if (a != null)
            {
                setProgressColor(a.getColor(R.styleable.ProgressTextView_ptvProgressColor,
                        getResources().getColor(R.color.scarlet)));

                setProgress(a.getInt(R.styleable.ProgressTextView_ptvProgress, 0));

                setMax(a.getInt(R.styleable.ProgressTextView_ptvMax, 100));
            }
        }
        finally
        {
            if (a != null)
            {
                a.recycle();
            }
        }
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (updating)
        {
            // Example: progress 50, max 100 and a 20-character text give ratio 0.5 and index 10,
            // so characters 0 to 9 take the progress color; the int cast rounds down.
            float ratio = (float) progress / max;
            int total = getText().length();
            int index = (int)((float)total * ratio);

            if (progressListener != null)
            {
                progressListener.onProgressChanged(ratio, index);
            }

            // Rebuilds only when the shown text differs, for example after an outside setText.
            // Otherwise the existing spannable keeps its span, and setSpan moves the span's end.
            if (!spannable.toString().equals(getText().toString()))
            {
                spannable = new SpannableString(getText());
            }
            spannable.setSpan(progressSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText invalidates again; clearing updating afterwards keeps that redraw from
            // recomputing and looping.
            setText(spannable);

            updating = false;
        }
    }

    /**
     * invalidate defers the recolor to the next onDraw, so several calls made before that draw
     * turn into one update.
     */
    public synchronized void setProgress(int progress)
    {
        this.progress = progress;
        updating = true;
        invalidate();
    }

    public synchronized int getProgress()
    {
        return progress;
    }

    public synchronized void setMax(int max)
    {
        this.max = max;
        updating = true;
        invalidate();
    }

    public synchronized int getMax()
    {
        return max;
    }

    public void setProgressColor(int progressColor)
    {
        this.progressColor = progressColor;

        progressSpan = new ForegroundColorSpan(progressColor);
        updating = true;
        invalidate();
    }

    public int getProgressColor()
    {
        return progressColor;
    }

    public void setProgressChangedListener(StudentVerificationProgressLayout.ProgressChangedListener progressListener)
    {
        this.progressListener = progressListener;
    }
}
