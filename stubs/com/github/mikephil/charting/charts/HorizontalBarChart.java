// Stand-in for MPAndroidChart's HorizontalBarChart (com.github.mikephil.charting.charts.HorizontalBarChart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars laid left to right, one row per x label with x index 0 at the bottom; the bars grow with
 * the animator's phase.
 */
public class HorizontalBarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawGridBackground = true;
    private boolean drawValueAboveBar = true;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * drawData never reads either value axis, so its settings change nothing here, unlike
     * MPAndroidChart, which draws the value axes' labels and grid lines.
     */
    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Draws each bar's full row length behind it in the shadow colour. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /** Fills the area behind the bars in light grey. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** Writes each value past the end of its bar rather than inside it. */
    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /** The stand-in chart does not react to touch, so it never zooms. */
    public void setPinchZoom(boolean enabled) {
    }

    /** The stand-in chart does not react to touch, so it never scales. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The stand-in chart does not react to touch, so there is nothing to highlight. */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        int rows = data.getXVals().size();
        float max = 0f;
        for (IBarDataSet dataSet : data.getDataSets()) {
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                BarEntry entry = dataSet.getEntryForIndex(i);
                max = Math.max(max, entry.getVal());
                rows = Math.max(rows, entry.getXIndex() + 1);
            }
        }
        if (rows == 0) {
            return;
        }
        if (max <= 0f) {
            max = 1f;
        }
        float left = getContentLeft();
        float right = getContentRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();

        // The x labels take a column on the left (BOTTOM) or on the right (TOP).
        boolean drawLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dpToPx(xAxis.getTextSize()));
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setColor(xAxis.getTextColor());
        float labelWidth = 0f;
        if (drawLabels) {
            for (String label : data.getXVals()) {
                labelWidth = Math.max(labelWidth, labelPaint.measureText(label));
            }
            labelWidth += dpToPx(5f);
        }
        boolean labelsLeft = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float barLeft = labelsLeft ? left + labelWidth : left;
        float barRight = labelsLeft ? right : right - labelWidth;

        paint.setTextSize(dpToPx(data.getValueTextSize()));
        paint.setTypeface(data.getValueTypeface());
        float valueWidth = 0f;
        if (data.isDrawValuesEnabled() && drawValueAboveBar) {
            for (IBarDataSet dataSet : data.getDataSets()) {
                for (int i = 0; i < dataSet.getEntryCount(); i++) {
                    valueWidth = Math.max(valueWidth, paint.measureText(data.formatValue(dataSet.getEntryForIndex(i).getVal())));
                }
            }
            valueWidth += dpToPx(4f);
        }
        float barLength = Math.max(0f, barRight - barLeft - valueWidth);
        float rowHeight = (bottom - top) / rows;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(barLeft, top, barRight, bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(Color.GRAY);
            for (int row = 0; row <= rows; row++) {
                canvas.drawLine(barLeft, top + row * rowHeight, barRight, top + row * rowHeight, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(barLeft, top, barLeft, bottom, paint);
        }
        if (drawLabels) {
            labelPaint.setTextAlign(labelsLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (int index = 0; index < data.getXVals().size(); index++) {
                float centerY = bottom - (index + 0.5f) * rowHeight;
                canvas.drawText(data.getXVals().get(index), labelsLeft ? barLeft - dpToPx(5f) : barRight + dpToPx(5f),
                        centerY + labelPaint.getTextSize() / 3f, labelPaint);
            }
        }

        int dataSetCount = data.getDataSets().size();
        float phase = getAnimator().getPhaseY();
        for (int set = 0; set < dataSetCount; set++) {
            IBarDataSet dataSet = data.getDataSets().get(set);
            float space = rowHeight * dataSet.getBarSpacePercent() / 100f;
            float barHeight = (rowHeight - space) / dataSetCount;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                BarEntry entry = dataSet.getEntryForIndex(i);
                float barTop = bottom - (entry.getXIndex() + 1) * rowHeight + space / 2f + set * barHeight;
                // Negative values give empty bars here, whereas MPAndroidChart draws them
                // extending the other way from zero.
                float barEnd = barLeft + Math.max(0f, entry.getVal()) / max * barLength * phase;
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(dataSet.getBarShadowColor());
                    canvas.drawRect(barLeft, barTop, barLeft + barLength, barTop + barHeight, paint);
                }
                paint.setColor(dataSet.getColor(i));
                canvas.drawRect(barLeft, barTop, barEnd, barTop + barHeight, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(dataSet.getBarBorderColor());
                canvas.drawRect(barLeft, barTop, barEnd, barTop + barHeight, paint);
                if (data.isDrawValuesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(data.getValueTextColor(dataSet.getValueTextColor()));
                    paint.setTextAlign(drawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    float x = drawValueAboveBar ? barEnd + dpToPx(4f) : barEnd - dpToPx(4f);
                    canvas.drawText(data.formatValue(entry.getVal()), x, barTop + barHeight / 2f + paint.getTextSize() / 3f, paint);
                }
            }
        }
    }
}
