package com.veltelix.turnkeyagent;

import android.widget.CheckBox;

import java.text.DecimalFormat;

/**
 * Turns the price bar's values, 0 to ANY (3,000,000), into prices and writes them to minPrice,
 * maxPrice and the price labels. With For Sale ticked a value is the price itself (550,000 is
 * $550,000); unticked, rents are a hundredth of it (550,000 is $5,500). A value of ANY reads "ANY":
 * a minimum of 0 and a maximum of 50,000,000.
 */
final class ForSaleRangeListener implements com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener {
    /** The price bar's maximum. */
    static final float ANY = 3000000f;

    private final DecimalFormat priceFormat;
    private final CheckBox forSaleCheckBox;
    private final MapSearchFilterFragment filterFragment;

    @Override
    public final void valueChanged(Number minValue, Number maxValue) {
        MapSearchFilterFragment filterFragment = this.filterFragment;
        CheckBox forSaleCheckBox = this.forSaleCheckBox;
        DecimalFormat priceFormat = this.priceFormat;
        double scale = forSaleCheckBox.isChecked() ? 1 : 0.01;

        if (minValue.floatValue() < ANY) {
            filterFragment.minPrice = minValue.intValue() * scale;
            filterFragment.priceLowView.setText("$" + priceFormat.format(filterFragment.minPrice));
        } else {
            filterFragment.minPrice = 0;
            filterFragment.priceLowView.setText("ANY");
        }
        if (maxValue.floatValue() < ANY) {
            filterFragment.maxPrice = maxValue.intValue() * scale;
            filterFragment.priceHighView.setText("$" + priceFormat.format(filterFragment.maxPrice));
        } else {
            filterFragment.maxPrice = 50000000;
            filterFragment.priceHighView.setText("ANY");
        }
    }

    ForSaleRangeListener(MapSearchFilterFragment filterFragment, CheckBox forSaleCheckBox, DecimalFormat priceFormat) {
        this.filterFragment = filterFragment;
        this.forSaleCheckBox = forSaleCheckBox;
        this.priceFormat = priceFormat;
    }
}
