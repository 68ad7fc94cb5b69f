// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: PieData, the
// slice labels and the one data set of a PieChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, toList(dataSet));
    }

    public PieDataSet getDataSet() {
        return mDataSets.get(0);
    }
}
