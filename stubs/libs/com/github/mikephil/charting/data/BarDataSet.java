// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: BarDataSet,
// the bars of one data set in a BarChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    /** Part of each x slot left empty between bars, 0 to 1. */
    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Space between bars in percent of the slot, e.g. 35f leaves 35 %. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }
}
