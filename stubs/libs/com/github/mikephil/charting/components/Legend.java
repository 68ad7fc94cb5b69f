// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: Legend, where
// and how the chart names its data sets (or slices).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, LINE
    }

    public enum LegendPosition {
        RIGHT_OF_CHART, RIGHT_OF_CHART_INSIDE, BELOW_CHART_LEFT, BELOW_CHART_RIGHT
    }

    private LegendForm mShape = LegendForm.SQUARE;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private float mFormSize = Utils.convertDpToPixel(8f);
    private float mXEntrySpace = Utils.convertDpToPixel(6f);
    private float mYEntrySpace = Utils.convertDpToPixel(0f);

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    /** Size of the colour form in pixels. */
    public float getFormSize() {
        return mFormSize;
    }

    /** Space between entries side by side, in dp. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = Utils.convertDpToPixel(space);
    }

    /** In pixels. */
    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** Space between entries above one another, in dp. */
    public void setYEntrySpace(float space) {
        mYEntrySpace = Utils.convertDpToPixel(space);
    }

    /** In pixels. */
    public float getYEntrySpace() {
        return mYEntrySpace;
    }
}
