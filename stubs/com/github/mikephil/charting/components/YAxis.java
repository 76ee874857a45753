// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components.YAxis).
package com.github.mikephil.charting.components;

/**
 * A value axis; the stand-in charts draw none, so only its on/off state is kept.
 */
public class YAxis extends ComponentBase {
}
