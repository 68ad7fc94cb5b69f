/*
 * Maps seek bar progress onto the fragment's monthlyDebt with a piecewise scale and shows the
 * result with a leading dollar sign.
 */
package com.veltelix.turnkeyagent;

import android.widget.SeekBar;

final class PriceSliderListener implements SeekBar.OnSeekBarChangeListener {
    private final RadarSearchInputsFragment owner;

    PriceSliderListener(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Piecewise scale: coarser steps as the slider moves right
        if (progress <= 100) {
            // The segments join without jumps: progress 100, 200, 300 and 400 give 1000, 5000,
            // 10000 and 25000. For example, 150 gives 1000 + 50 * 40 = 3000 and 410 gives 25000 +
            // 10 * 750 = 32500.
            owner.monthlyDebt = progress * 10;
        } else if (progress > 100 && progress <= 200) {
            owner.monthlyDebt = 1000 + ((progress - 100) * 40);
        } else if (progress > 200 && progress <= 300) {
            owner.monthlyDebt = 5000 + ((progress - 200) * 50);
        } else if (progress > 300 && progress <= 400) {
            owner.monthlyDebt = 10000 + ((progress - 300) * 150);
        } else {
            owner.monthlyDebt = 25000 + ((progress - 400) * 750);
        }
        // The amount is joined to the dollar sign as is, with no thousands separators.
        owner.monthlyDebtValueText.setText("$" + owner.monthlyDebt);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
