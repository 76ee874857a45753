package com.meltatia.afterschool.core.utils.custom;

/**
 * Linear mapping of a value from one range onto another. The value is not clamped, so a value
 * outside the input range maps outside the output range. interpolate(0, 700, 0, 200, 350) gives
 * 100.
 */
public class Interpolation {

    public static float interpolate(float inMin, float inMax, float outMin, float outMax, float value) {
        // Equal inMin and inMax make a float division by zero, which gives infinity or NaN rather
        // than an exception.
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }

    /** Same as interpolate. */
    public static float map(float inMin, float inMax, float outMin, float outMax, float value) {
        return interpolate(inMin, inMax, outMin, outMax, value);
    }

    /** Same as interpolate. */
    public static float mapRange(float inMin, float inMax, float outMin, float outMax, float value) {
        return interpolate(inMin, inMax, outMin, outMax, value);
    }
}
