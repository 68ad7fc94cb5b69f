package com.veltelix.turnkeyagent;

import java.text.DecimalFormat;

public final class DollarValueFormatter implements com.github.mikephil.charting.e.g {
    /**
     * One decimal place with grouping: 1500f formats as "$1,500.0".
     */
    private DecimalFormat format = new DecimalFormat("###,###,##0.0");

    DollarValueFormatter() {
    }

    @Override
    public final String a_(float value) {
        return "$" + this.format.format((double) value);
    }
}
