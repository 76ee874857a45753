package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView that shrinks its text size so the text fits on its lines.
 */
public class AutofitTextView extends me.grantland.widget.AutofitTextView {

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three constructors pass through unchanged, so inflating from XML, with or without a
     * style, works as for the library view.
     */
    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
