// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting.data.BarEntry).
package com.github.mikephil.charting.data;

/**
 * One bar's value, at the index of its x label.
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
