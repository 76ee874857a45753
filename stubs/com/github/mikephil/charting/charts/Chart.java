// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts.Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/**
 * A view that holds chart data and draws it plainly; the subclasses draw the data itself.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    private final ChartAnimator animator = new ChartAnimator();
    private final Legend legend = new Legend();
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private float extraLeftOffset;
    private float extraRightOffset;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        // Null clears the data and shows the no-data text; MPAndroidChart instead ignores a null
        // and keeps the old data.
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Text drawn in the bottom right corner; empty draws none. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Text drawn while the chart has no data; empty draws none. */
    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    /** The stand-in charts do not react to touch, so there is nothing to highlight. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Extra space left of the content, in dp. */
    public void setExtraLeftOffset(float offset) {
        this.extraLeftOffset = offset;
    }

    /** Extra space right of the content, in dp. */
    public void setExtraRightOffset(float offset) {
        this.extraRightOffset = offset;
    }

    protected float getContentLeft() {
        return getPaddingLeft() + dpToPx(extraLeftOffset);
    }

    protected float getContentRight() {
        return getWidth() - getPaddingRight() - dpToPx(extraRightOffset);
    }

    protected float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTypeface(null);
        paint.setTextSize(dpToPx(12f));
        if (data == null) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        // The legend is never drawn, though MPAndroidChart draws it when enabled.
        drawData(canvas);
        if (description != null && !description.isEmpty()) {
            paint.setTypeface(null);
            paint.setTextSize(dpToPx(8f));
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getContentRight(), getHeight() - getPaddingBottom() - dpToPx(4f), paint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
