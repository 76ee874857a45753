/*
 * Integer color helpers built on android.graphics.Color. They split an ARGB int into channels,
 * shift channel values or HSV components, and rebuild a color with Color.argb or Color.HSVToColor.
 * darkenIfLight relies on luminance to decide whether to change a color. The two random methods
 * draw fresh values on each call, so repeated calls can return different colors.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.graphics.Color;

import java.util.Random;

public class ColorShades {

    public static int darken(int color, float percentage) {
        int alpha = Color.alpha(color);
        // percentage is taken of the full 0..255 range, not of the channel's own value. For
        // example, 10 subtracts (int)(0.1 × 255) = 25 from each of red, green and blue; channels
        // are clamped at 0 and alpha is kept.
        int red   = Color.red(color)   - (int) ((percentage / 100) * 255);
        int green = Color.green(color) - (int) ((percentage / 100) * 255);
        int blue  = Color.blue(color)  - (int) ((percentage / 100) * 255);

        red   = (red < 0) ? 0 : red;
        green = (green < 0) ? 0 : green;
        blue  = (blue < 0) ? 0 : blue;

        return Color.argb(alpha, red, green, blue);
    }

    /// Darkens the color when its luminance is above 0.81; otherwise returns it unchanged.
    public static int darkenIfLight(int color) {
        int red   = Color.red(color);
        int green = Color.green(color);
        int blue  = Color.blue(color);
        int alpha = Color.alpha(color);
        // For example, near-white and yellow (0.899) are darkened, and pure green (0.6) is kept.
        float brightness = luminance(red, green, blue, alpha);
        if (brightness > 0.81) {
            // Red and blue each lose 53, or drop to 0 if below 53. Green loses 104 when it is 243
            // or more and 53 otherwise, so white 255,255,255 becomes 202,151,202.
            red = red - ((red < 53) ? red : 53);
            green = (green > 242.25) ? green - ((green < 104) ? green : 104) : green - ((green < 53) ? green : 53);
            blue = blue - ((blue < 53) ? blue : 53);
            return Color.argb(alpha, red, green, blue);
        }
        return color;
    }

    /** Weighted luminance on a 0..1 scale; each channel counts in proportion to its value.
     */
    public static float luminance(int red, int green, int blue, int alpha) {
        int luminance;
        // The weights sum to 1013, so pure white yields 1013 / 1000 = 1.013. The int cast
        // truncates before the division, leaving at most three decimal places.
        luminance = (int) (
                ((red   / 255f) * 299) +
                ((green / 255f) * 600) +
                ((blue  / 255f) * 114)
        );
        return (float) luminance / (float) 1000;
    }

    public static int withAlphaScale(int rgb, float scaleFactor) {
        // To affect the ALPHA channel
        int a = (int) (Color.alpha(rgb) * scaleFactor);
        int r = Color.red(rgb);
        int g = Color.green(rgb);
        int b = Color.blue(rgb);
        return Color.argb(a, r, g, b);
    }

    public static int randomColor() {
        // Constants
        final int totalRandomColorSum = 630;
        final float colorMixPercent = 0.17647058f;
        final int maxVal = 255;

        Random random = new Random();
        // nextInt(255) returns 0..254 for each channel.
        int red = random.nextInt(maxVal);
        int green = random.nextInt(maxVal);
        int blue = random.nextInt(maxVal);

        int sum = red + green + blue;
        // Since each channel is at most 254, a sum of at least 630 forces every channel to at
        // least 630 - 2 × 254 = 122. Subtracting the mix amount, which is close to 45, therefore
        // darkens very light picks while keeping every channel positive.
        if (sum >= totalRandomColorSum) {
            int mix = (int) (colorMixPercent * maxVal);
            red = red - mix;
            green = green - mix;
            blue = blue - mix;
        }
        return Color.argb(
                maxVal, // alpha
                red,
                green,
                blue
        );
    }

    public static int randomizeHue(int rgb) {
        float[] hsvArr = new float[3];
        Color.colorToHSV(rgb, hsvArr);
        float hue = hsvArr[0];
        float saturation = hsvArr[1];
        float value = hsvArr[2];

        int percentageRandomPlusOrMinus = 0;
        // Random hue shift.
        percentageRandomPlusOrMinus = RandomUtils.randomInt(0, 36);
        // Convert it to a percent:
        float percentage = (percentageRandomPlusOrMinus / 360f) * 100f;
        int average = 2;
        int addSub = RandomUtils.randomInt(0, average + 0);
        // Randomly choose whether to add or subtract the new percent:
        if (addSub == 0) {
            percentage = percentage * -1f;
        }
        hue += percentage;

        // Random saturation.
        average = 20;
        // Saturation and value are replaced outright rather than adjusted, so the input color
        // contributes only its hue. For example, a draw of 40 gives (40 + 20) / 120 = 0.5.
        saturation = (RandomUtils.randomInt(0, 101) + average) / 120f;

        // Random value.
        average = 20;
        value = (RandomUtils.randomInt(0, 80) + average) / 120f;

        hsvArr[0] = hue;
        hsvArr[1] = saturation;
        hsvArr[2] = value;

        return Color.HSVToColor(hsvArr);
    }
}
