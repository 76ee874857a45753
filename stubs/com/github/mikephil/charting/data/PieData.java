// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data.PieData).
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

/**
 * The labels and the one data set of a pie chart.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }
}
