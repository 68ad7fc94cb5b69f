/*
 * Keeps the fragment's purchase price range and its two labels in step with the range seek bar on
 * every change.
 */
package com.veltelix.turnkeyagent;

final class PriceRangeChangeListener implements com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener {
    private final RadarSearchInputsFragment fragment;

    PriceRangeChangeListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void valueChanged(final Number minPrice, final Number maxPrice) {
        fragment.purchasePriceMin = minPrice.doubleValue();
        fragment.purchasePriceMax = maxPrice.doubleValue();

        // The doubles are printed as Java's default text, so a minimum of 250000 shows as
        // "$250000.0", with no digit grouping.
        fragment.purchasePriceLowText.setText("$" + fragment.purchasePriceMin);
        fragment.purchasePriceHighText.setText("$" + fragment.purchasePriceMax);
    }
}
