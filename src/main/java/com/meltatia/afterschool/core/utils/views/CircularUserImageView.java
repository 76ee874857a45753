/*
 * Adds no behavior of its own: each constructor passes straight to CircularImageView, so the
 * picture is clipped to a circle with the same border and shadow handling.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round user avatar: a CircularImageView used for a student's picture.
 */
public class CircularUserImageView extends CircularImageView {

    public CircularUserImageView(Context context) {
        super(context);
    }

    public CircularUserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularUserImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
