package com.meltatia.afterschool.core.utils.custom;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Filters that rotate a drawable's hue by a number of degrees while keeping its brightness, so a
 * red icon turns to the given hue with its shading intact. Hues past 360 wrap around.
 */
public class ColorFilterUtils {

    // Luminance weights of red, green and blue.
    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    /**
     * The three weights sum to 1, so each colour row sums to 1 and greys stay unchanged. At hue 0
     * the matrix is the identity.
     */
    public static ColorFilter createHueFilter(float hue) {
        // Sine and cosine repeat every 360 degrees, so 370 gives the same filter as 10.
        double radians = Math.toRadians(hue);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // The fourth row passes alpha through, and no offsets are added.
        ColorMatrix matrix = new ColorMatrix(new float[] {
                LUM_R + cos * (1 - LUM_R) + sin * (-LUM_R),
                LUM_G + cos * (-LUM_G) + sin * (-LUM_G),
                LUM_B + cos * (-LUM_B) + sin * (1 - LUM_B), 0, 0,
                LUM_R + cos * (-LUM_R) + sin * 0.143f,
                LUM_G + cos * (1 - LUM_G) + sin * 0.140f,
                LUM_B + cos * (-LUM_B) + sin * -0.283f, 0, 0,
                LUM_R + cos * (-LUM_R) + sin * (-(1 - LUM_R)),
                LUM_G + cos * (-LUM_G) + sin * LUM_G,
                LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0
        });
        return new ColorMatrixColorFilter(matrix);
    }

    /** Same as createHueFilter. */
    public static ColorFilter createColorFilter(float hue) {
        return createHueFilter(hue);
    }

    /** Same as createHueFilter. */
    public static ColorFilter forHue(float hue) {
        return createHueFilter(hue);
    }
}
