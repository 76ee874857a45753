package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size and dp conversion; the same measures as DisplayUtils, which does the work.
 */
public class ScreenUtils {

    /**
     * The result stays a float. Round or cast it where an int pixel size is needed.
     */
    public static float dpToPx(Resources resources, float dp) {
        return DisplayUtils.dpToPx(resources, dp);
    }

    /**
     * Width and height come from DisplayUtils unchanged, so the two classes always agree.
     */
    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }
}
