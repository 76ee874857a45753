// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting.data.BarDataSet).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Bars, with the space between them and the colours of their shadow and border.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private float barSpacePercent = 15f;
    private int barShadowColor = Color.rgb(215, 215, 215);
    private int barBorderColor = Color.TRANSPARENT;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** The share of each bar's row left empty, in percent. */
    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }

    @Override
    public float getBarSpacePercent() {
        return barSpacePercent;
    }

    public void setBarShadowColor(int color) {
        this.barShadowColor = color;
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }

    /** The outline of each bar; none until a colour is set. */
    public void setBarBorderColor(int color) {
        this.barBorderColor = color;
    }

    @Override
    public int getBarBorderColor() {
        return barBorderColor;
    }
}
