// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts.PieChart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * A pie of one data set, drawn from the top clockwise; the slices grow with the animator's phase.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawSliceText = true;
    private boolean drawHole = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Writes each value as its percentage of the total. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    /** Writes each slice's x label. */
    public void setDrawSliceText(boolean enabled) {
        this.drawSliceText = enabled;
    }

    /** Leaves a white hole in the middle of the pie. */
    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    /** The stand-in chart does not react to touch, so it never rotates. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The stand-in chart has no center text. */
    public void setDrawCenterText(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet dataSet = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            total += Math.abs(dataSet.getEntryForIndex(i).getVal());
        }
        if (total <= 0f) {
            return;
        }
        boolean outside = dataSet.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || dataSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float left = getContentLeft();
        float top = getPaddingTop();
        float width = getContentRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        float centerX = left + width / 2f;
        float centerY = top + height / 2f;
        float radius = Math.min(width, height) / 2f * (outside ? 0.65f : 0.95f);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float phase = getAnimator().getPhaseY();

        paint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            float sweep = Math.abs(dataSet.getEntryForIndex(i).getVal()) / total * 360f * phase;
            paint.setColor(dataSet.getColor(i));
            canvas.drawArc(oval, angle + dataSet.getSliceSpace() / 2f, Math.max(0f, sweep - dataSet.getSliceSpace()), true, paint);
            angle += sweep;
        }
        // Only the white hole at half the radius is drawn here, whereas MPAndroidChart by default
        // also draws a translucent ring around the hole.
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, radius * 0.5f, paint);
        }

        // Labels: the x label above the value, inside or outside the slice.
        paint.setTextSize(dpToPx(data.getValueTextSize()));
        paint.setTypeface(data.getValueTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = paint.getFontSpacing();
        angle = 270f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            Entry entry = dataSet.getEntryForIndex(i);
            float sweep = Math.abs(entry.getVal()) / total * 360f * phase;
            double middle = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float labelRadius = outside ? radius * 1.3f : radius * (drawHole ? 0.75f : 0.6f);
            float x = centerX + (float) Math.cos(middle) * labelRadius;
            float y = centerY + (float) Math.sin(middle) * labelRadius;
            if (outside) {
                float lineStart = radius * dataSet.getValueLinePart1OffsetPercentage() / 100f;
                paint.setColor(dataSet.getValueLineColor());
                canvas.drawLine(centerX + (float) Math.cos(middle) * lineStart, centerY + (float) Math.sin(middle) * lineStart,
                        centerX + (float) Math.cos(middle) * radius * 1.15f, centerY + (float) Math.sin(middle) * radius * 1.15f, paint);
            }
            paint.setColor(data.getValueTextColor(dataSet.getValueTextColor()));
            int index = entry.getXIndex();
            if (drawSliceText && index >= 0 && index < data.getXVals().size()) {
                canvas.drawText(data.getXVals().get(index), x, y, paint);
            }
            if (data.isDrawValuesEnabled()) {
                float value = usePercentValues ? Math.abs(entry.getVal()) / total * 100f : entry.getVal();
                canvas.drawText(data.formatValue(value), x, y + lineHeight, paint);
            }
        }
    }
}
