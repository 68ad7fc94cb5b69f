/*
 * Formats chart values as dollar amounts for display, prefixing each formatted number with a
 * dollar sign.
 */
package com.veltelix.turnkeyagent;

import java.text.DecimalFormat;

public final class DollarValueFormatter implements com.github.mikephil.charting.formatter.ValueFormatter {
    /**
     * One decimal place, thousands grouping and a forced leading zero. In an English locale, 2500f
     * gives $2,500.0 and 0.5f gives $0.5.
     */
    private DecimalFormat format = new DecimalFormat("###,###,##0.0");

    DollarValueFormatter() {
    }

    @Override
    public final String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        return "$" + this.format.format((double) value);
    }
}
