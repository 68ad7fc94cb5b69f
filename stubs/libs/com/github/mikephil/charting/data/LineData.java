// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: LineData, the
// data of a LineChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
