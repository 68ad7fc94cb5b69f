/*
 * Converts seek bar progress into the fragment's interestRate as a fraction and shows it as a
 * percent with one decimal place.
 */
package com.veltelix.turnkeyagent;

import android.widget.SeekBar;

import java.text.DecimalFormat;

final class RateSliderListener implements SeekBar.OnSeekBarChangeListener {
    private final RadarSearchInputsFragment owner;

    RateSliderListener(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both branches step 0.1 percentage point per unit and meet at progress 10 (0.01).
        // Progress 25 gives (1.0 + 1.5) / 100 = 0.025, which is shown as "2.5%".
        if (progress <= 10) {
            owner.interestRate = progress * .001;
        } else {
            owner.interestRate = (1.0 + ((progress - 10) * .1)) / 100.0;
        }
        DecimalFormat valuePercentFormat = new DecimalFormat("##.0");
        String valuePercentChange = valuePercentFormat.format(owner.interestRate * 100.0);
        owner.interestRateValueText.setText(valuePercentChange + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
