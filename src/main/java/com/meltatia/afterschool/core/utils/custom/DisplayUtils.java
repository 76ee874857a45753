package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts between dp and px and reads the screen size and density from the display metrics.
 */
public class DisplayUtils {

    public static float dpToPx(Resources resources, float dp) {
        // Example: 16 dp at density 2 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Whole-pixel form, rounded to the nearest pixel. */
    public static int dpToPx(int dp, Context context) {
        // 3 dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dpToPx(context.getResources(), dp));
    }

    /** Same as dpToPx. */
    public static float convertDpToPixel(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static float pixelsToDp(int px, Context context) {
        // Float division: 45 px at density 2 gives 22.5 dp.
        return px / getDensity(context);
    }

    /** Logical density: 1 at 160 dpi, 2 at 320 dpi. */
    public static float getDensity(Context context) {
        return getMetrics(context).density;
    }

    /** Same as getDensity. */
    public static float getScreenDensity(Context context) {
        return getDensity(context);
    }

    public static int getScreenWidth(Context context) {
        // Follows the current orientation.
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /** The screen height in px, the distance a view can travel from bottom to top. */
    public static float getDisplaySize(Context context) {
        // Returned as a float for animation math. The value is still whole pixels.
        return getScreenHeight(context);
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
