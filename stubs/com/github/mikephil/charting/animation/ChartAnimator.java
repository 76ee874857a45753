// Stand-in for MPAndroidChart's ChartAnimator (com.github.mikephil.charting.animation.ChartAnimator).
package com.github.mikephil.charting.animation;

/**
 * Holds the phase a chart is drawn at: 0 draws nothing of the values, 1 draws them in full.
 */
public class ChartAnimator {
    /**
     * Unlike MPAndroidChart's, this stub has no phase X and no animate methods.
     */
    private float phaseY = 1f;

    public float getPhaseY() {
        return phaseY;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }
}
