// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter.ValueFormatter).
package com.github.mikephil.charting.formatter;

/**
 * Turns a drawn value into its label text.
 */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
