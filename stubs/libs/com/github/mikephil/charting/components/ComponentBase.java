// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: ComponentBase,
// the text settings and the on/off switch shared by the legend and the axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    private boolean mEnabled = true;
    private Typeface mTypeface;
    private float mTextSize = Utils.convertDpToPixel(10f);
    private int mTextColor = Color.BLACK;
    private float mYOffset = Utils.convertDpToPixel(5f);

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        mTextSize = Utils.convertDpToPixel(size);
    }

    /** Text size in pixels. */
    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** Space between the component and what it stands beside, in dp. */
    public void setYOffset(float offset) {
        mYOffset = Utils.convertDpToPixel(offset);
    }

    /** The offset in pixels. */
    public float getYOffset() {
        return mYOffset;
    }
}
