package com.meltatia.afterschool.core.utils.custom;

import android.view.View;
import android.widget.TextView;

/**
 * Lays text out at a given width, so its line count can be read before it is shown.
 */
public class TextSizeUtils {

    /**
     * Measures the view at most maxWidth px wide with unbounded height. Afterwards
     * getLineCount() tells how many lines the text needs at that width.
     */
    public static void limitWidth(TextView view, int maxWidth) {
        // The max width stays set on the view for later layouts too, not only for this measure.
        view.setMaxWidth(maxWidth);
        // AT_MOST lets the view be narrower than maxWidth. UNSPECIFIED height lets every line be
        // laid out, so none is left out of the line count.
        view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
