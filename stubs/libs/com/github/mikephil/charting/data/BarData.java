// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: BarData, the
// data of a BarChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, toList(dataSet));
    }
}
