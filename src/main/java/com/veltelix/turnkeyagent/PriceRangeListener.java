package com.veltelix.turnkeyagent;

import java.text.DecimalFormat;

/**
 * Relabels the price ends with the bar's raw values, formatted with thousands separators. It never
 * changes minPrice or maxPrice.
 */
final class PriceRangeListener implements com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener {
    private final DecimalFormat priceFormat;
    private final MapSearchFilterFragment filterFragment;

    @Override
    public final void valueChanged(Number minValue, Number maxValue) {
        MapSearchFilterFragment filterFragment = this.filterFragment;
        DecimalFormat priceFormat = this.priceFormat;
        filterFragment.priceLowView.setText("$" + priceFormat.format(minValue));
        filterFragment.priceHighView.setText("$" + priceFormat.format(maxValue));
    }

    PriceRangeListener(MapSearchFilterFragment filterFragment, DecimalFormat priceFormat) {
        this.filterFragment = filterFragment;
        this.priceFormat = priceFormat;
    }
}
