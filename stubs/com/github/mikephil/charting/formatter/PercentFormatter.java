// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter.PercentFormatter).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Writes a value as a percentage with one decimal, e.g. 42 as "42.0 %".
 */
public class PercentFormatter implements ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
