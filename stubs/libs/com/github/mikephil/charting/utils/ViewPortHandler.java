// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: ViewPortHandler,
// the area of a chart that its data is drawn in (passed to value formatters).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
