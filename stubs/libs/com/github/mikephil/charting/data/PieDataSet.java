// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: PieDataSet,
// the slices of a PieChart, one per entry.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
