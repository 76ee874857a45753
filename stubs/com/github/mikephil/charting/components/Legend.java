// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components.Legend).
package com.github.mikephil.charting.components;

/**
 * The chart's legend; this stand-in draws none, so only its on/off state is kept.
 */
public class Legend extends ComponentBase {
}
