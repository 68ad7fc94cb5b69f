// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: BarEntry, the
// value of one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
