/*
 * Turns seek bar progress into the fragment's downPayment, then shows that amount in dollars and
 * as a percent of purchasePriceMin.
 */
package com.veltelix.turnkeyagent;

import android.widget.SeekBar;

import java.text.DecimalFormat;

final class PriceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final RadarSearchInputsFragment owner;
    private final DecimalFormat currencyFormat;
    private final DecimalFormat percentFormat;

    PriceSeekBarListener(RadarSearchInputsFragment inputsFragment, DecimalFormat dollarsFormat, DecimalFormat valuePercentFormat) {
        owner = inputsFragment;
        currencyFormat = dollarsFormat;
        percentFormat = valuePercentFormat;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each step adds 2000 up to progress 25 and 5000 past it, so progress 30 gives 30 * 2000 +
        // 5 * 3000 = 75000, and progress 25 gives 50000.
        owner.downPayment = seekBar.getProgress() * 2000;
        if (seekBar.getProgress () > 25) {
            owner.downPayment = owner.downPayment + ((seekBar.getProgress() - 25) * 3000);
        }
        owner.downPaymentValueText.setText("$" + currencyFormat.format(owner.downPayment));
        // The percent text divides by owner.purchasePriceMin, so it moves whenever either the
        // slider or that minimum changes.
        owner.downPaymentPercentText.setText(percentFormat.format (owner.downPayment / owner.purchasePriceMin * 100.0));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
