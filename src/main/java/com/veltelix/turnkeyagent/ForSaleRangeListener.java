package com.veltelix.turnkeyagent;

import android.widget.CheckBox;

import java.text.DecimalFormat;

/**
 * Turns bar positions into prices and writes them to minPrice, maxPrice and the price labels. With
 * For Sale ticked, positions up to 100 step by $10,000 (55 is $550,000), and 101 to 138 step by
 * $250,000 from $1,000,000 (104 is $2,000,000). Unticked, the steps are $100, then $1,000 from
 * $10,000 (25 is $2,500, 110 is $20,000). Position 139 and above reads "ANY": a minimum of 0 and a
 * maximum of 50,000,000.
 */
final class ForSaleRangeListener implements com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener {
    private final DecimalFormat priceFormat;
    private final CheckBox forSaleCheckBox;
    private final MapSearchFilterFragment filterFragment;

    @Override
    public final void valueChanged(Number minValue, Number maxValue) {
        MapSearchFilterFragment filterFragment = this.filterFragment;
        CheckBox forSaleCheckBox = this.forSaleCheckBox;
        DecimalFormat priceFormat = this.priceFormat;

        if (forSaleCheckBox.isChecked()) {
            // Position 100 gives 1,000,000 and 101 gives 1,250,000, so the two scales join without
            // a gap.
            if (!(minValue.intValue() > 100)) {
                filterFragment.minPrice = minValue.intValue() * 10000;
                filterFragment.priceLowView.setText("$" + priceFormat.format(filterFragment.minPrice));
            } else if (minValue.intValue() > 100 && minValue.intValue() < 139) {
                filterFragment.minPrice = 1000000 + (minValue.intValue() - 100) * 250000;
                filterFragment.priceLowView.setText("$" + priceFormat.format(filterFragment.minPrice));
            }
            else {
                filterFragment.minPrice = 0;
                filterFragment.priceLowView.setText("ANY");
            }
            if (!(maxValue.intValue() > 100)) {
                filterFragment.maxPrice = maxValue.intValue() * 10000;
                filterFragment.priceHighView.setText("$" + priceFormat.format(filterFragment.maxPrice));
            } else if (maxValue.intValue() > 100 && maxValue.intValue() < 139) {
                filterFragment.maxPrice = 1000000 + (maxValue.intValue() - 100) * 250000;
                filterFragment.priceHighView.setText("$" + priceFormat.format(filterFragment.maxPrice));
            }
           else {
                filterFragment.maxPrice = 50000000;
                filterFragment.priceHighView.setText("ANY");
            }
        } else {
            if (!(minValue.intValue() > 100)) {
                filterFragment.minPrice = minValue.intValue() * 100;
                filterFragment.priceLowView.setText("$" + priceFormat.format(filterFragment.minPrice));
            } else if (minValue.intValue() > 100 && minValue.intValue() < 139) {
                filterFragment.minPrice = 10000 + (minValue.intValue() - 100) * 1000;
                filterFragment.priceLowView.setText("$" + priceFormat.format(filterFragment.minPrice));
            }
            else {
                filterFragment.minPrice = 0;
                filterFragment.priceLowView.setText("ANY");
            }
            if (!(maxValue.intValue() > 100)) {
                filterFragment.maxPrice = maxValue.intValue() * 100;
                filterFragment.priceHighView.setText("$" + priceFormat.format(filterFragment.maxPrice));
            } else if (maxValue.intValue() > 100 && maxValue.intValue() < 139) {
                filterFragment.maxPrice = 10000 + (maxValue.intValue() - 100) * 1000;
                filterFragment.priceHighView.setText("$" + priceFormat.format(filterFragment.maxPrice));
            }
           else {
                filterFragment.maxPrice = 50000000;
                filterFragment.priceHighView.setText("ANY");
            }
        }
    }

    ForSaleRangeListener(MapSearchFilterFragment filterFragment, CheckBox forSaleCheckBox, DecimalFormat priceFormat) {
        this.filterFragment = filterFragment;
        this.forSaleCheckBox = forSaleCheckBox;
        this.priceFormat = priceFormat;
    }
}
