/*
 * A foreground colour span whose drawn opacity can be scaled by callers. setAlpha stores a factor,
 * and updateDrawState applies it to the span colour whenever the text is drawn. The highlighted
 * flag is only stored and read back here.
 */
package com.meltatia.afterschool.core.utils.views.text;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;

public class FadeWordSpan extends ForegroundColorSpan implements UpdateAppearance {
    private static final String TAG = FadeWordSpan.class.getSimpleName();

    private float mAlpha = 0;
    private boolean highlighted;

    public FadeWordSpan(int color) {
        super(color);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0, which keeps the computed alpha in
     * updateDrawState within 0..255.
     */
    public void setAlpha(float d) {
        mAlpha = Math.max(Math.min(d, 1f), 0f);
    }

    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The drawn alpha is the span colour's alpha * mAlpha. For example, 0.5 on an opaque
        // colour gives 127.
        int originalColor = getForegroundColor();
        ds.setColor(Color.argb(
                (int)(Color.alpha(originalColor) * mAlpha),
                Color.red(originalColor),
                Color.green(originalColor),
                Color.blue(originalColor)
        ));
    }
}
