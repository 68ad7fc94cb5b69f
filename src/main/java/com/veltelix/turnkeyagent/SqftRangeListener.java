package com.veltelix.turnkeyagent;

import java.text.DecimalFormat;

/**
 * Relabels the square-feet ends with the bar's raw values, formatted with thousands separators.
 * It never changes minPrice or maxPrice.
 */
final class SqftRangeListener implements com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener {
    private final DecimalFormat sqftFormat;
    private final MapSearchFilterFragment filterFragment;

    @Override
    public final void valueChanged(Number minValue, Number maxValue) {
        MapSearchFilterFragment filterFragment = this.filterFragment;
        DecimalFormat sqftFormat = this.sqftFormat;
        filterFragment.sqftLowView.setText(sqftFormat.format(minValue));
        filterFragment.sqftHighView.setText(sqftFormat.format(maxValue));
    }

    SqftRangeListener(MapSearchFilterFragment filterFragment, DecimalFormat sqftFormat) {
        this.filterFragment = filterFragment;
        this.sqftFormat = sqftFormat;
    }
}
