// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: YAxis, the value
// range of the left or right axis: its bottom and top when set, else the data's range with room
// above it (and from zero when startAtZero). Its labels are spread evenly over the range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float mCustomAxisMin = Float.NaN;
    private float mCustomAxisMax = Float.NaN;
    private boolean mStartAtZero = true;
    private float mSpacePercentTop = 10f;
    private int mLabelCount = 6;

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    /** The bottom of the axis set with setAxisMinValue, or NaN when it follows the data. */
    public float getAxisMinValue() {
        return mCustomAxisMin;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    /** The top of the axis set with setAxisMaxValue, or NaN when it follows the data. */
    public float getAxisMaxValue() {
        return mCustomAxisMax;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    /** Number of labels, 2 to 25, spread evenly from the bottom to the top of the axis. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Room above the highest value, in percent of the data's range. */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }
}
