// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: Utils, dp to
// pixels with the device's display density.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
