/*
 * A TextView that can outline its text. When stroking is on, onDraw first paints the text with a
 * stroke-style copy of the view's paint plus a gray shadow, then lets TextView draw the normal
 * fill on top. The setters only store values, which take effect on the next draw; they do not
 * request one.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meltatia.afterschool.R;

public class StrokeTextView extends TextView {
    private static final String TAG = StrokeTextView.class.getSimpleName();

    private Rect textBounds = new Rect();
    private TextPaint strokePaint;
    private int strokeWidth;
    private int strokeColor;

    private boolean shouldStroke;
    private boolean drawEnabled = true;
    private boolean gravityEnabled;
    private boolean isTablet;

    public StrokeTextView(Context context) {
        super(context);
        // isTablet picks which shadow size onDraw uses.
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    public void setShouldStrokeTextView(boolean shouldStroke) {
        this.shouldStroke = shouldStroke;
    }

    public void setGravityEnabled(boolean gravityEnabled) {
        this.gravityEnabled = gravityEnabled;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    public void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // Returning false tells the framework this view does not apply alpha itself, so the
        // framework applies it instead.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shouldStroke) {
            // The stroke paint is created once, lazily, and refreshed on every draw so it tracks
            // changes to text size, typeface and alpha.
            if (strokePaint == null) {
                strokePaint = new TextPaint();
            }

            TextPaint textPaint = getPaint();
            strokePaint.setTextSize(textPaint.getTextSize());
            strokePaint.setTypeface(textPaint.getTypeface());
            strokePaint.setFlags(textPaint.getFlags());
            strokePaint.setAlpha(textPaint.getAlpha());
            strokePaint.setStyle(Paint.Style.STROKE);
            // Until setStrokeColor is called the color is 0, which is fully transparent.
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setTextAlign(Paint.Align.LEFT);

            // The shadow is set on the stroke paint only, so the fill drawn by super has no
            // shadow.
            if (isTablet) {
                setShadow(5, 1.5f, 5, Color.GRAY);
            } else {
                setShadow(9, 2.5f, 10, Color.GRAY);
            }

            String text = getText().toString();
            if (gravityEnabled) {
                // The bounds are relative to the text origin. For example, with bounds 2 to 202
                // and a measured width of 204, x is 102 - 102 = 0.
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                int measuredWidth = (int) textPaint.measureText(text);
                canvas.drawText(text, textBounds.centerX() - (measuredWidth / 2f), getBaseline(), strokePaint);
            } else {
                // Centers the text as a single line: a view width of 500 and a text width of 300
                // give x = 100.
                float textX = (getWidth() - strokePaint.measureText(text)) / 2f;
                canvas.drawText(text, textX, getBaseline(), strokePaint);
            }
        }
        // Drawn after the stroke, so the fill sits over the inner half of the outline.
        super.onDraw(canvas);
    }

    private void setShadow(float radius, float dx, float dy, int color) {
        strokePaint.setShadowLayer(radius, dx, dy, color);
    }
}
