package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;
import android.graphics.Color;

/**
 * Colours for hashtag comments, as "#RRGGBB" text, and their conversion to colour ints.
 */
public class ColorUtils {

    /**
     * A random colour from ColorShades.randomColor, whose very bright picks are already toned
     * down so the white stroke around a hashtag stays visible. The context is not needed for the
     * pick.
     */
    public static String pickTagColor(Context context) {
        // Masking to the low 24 bits drops the alpha byte, so the result is six hex digits:
        // 0xFF336699 gives "#336699".
        return String.format("#%06X", 0xFFFFFF & ColorShades.randomColor());
    }

    /** Parses "#RRGGBB" or "#AARRGGBB" into a colour int. */
    public static int toColorInt(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read.
        return Color.parseColor(color);
    }
}
