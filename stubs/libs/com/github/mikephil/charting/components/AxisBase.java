// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: AxisBase, the
// grid lines and the axis line of an axis.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }
}
