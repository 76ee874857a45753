// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation.Easing).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves usable as animator interpolators.
 */
public class Easing {

    /**
     * This stub offers only EaseInCubic, whereas the library's EasingOption has many more curves.
     */
    public enum EasingOption {
        EaseInCubic
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        switch (easing) {
            case EaseInCubic:
            default:
                return new TimeInterpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return input * input * input;
                    }
                };
        }
    }
}
