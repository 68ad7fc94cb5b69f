// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: ValueFormatter,
// turns a drawn value into its text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface ValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
