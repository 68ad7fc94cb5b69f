// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: ColorTemplate,
// the library's holo blue.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
