/*
 * Keeps the fragment's salesCostRate in step with its percent text field, storing the value as a
 * fraction after every edit.
 */
package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

final class PercentFieldWatcherAd implements TextWatcher {
    private final RadarSearchInputsFragment owner;

    PercentFieldWatcherAd(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (!owner.salesCostRateInput.getText().toString().matches("")) {
            try {
                // Turns the percent into a fraction: typing "5" stores 0.05 and "1.25" stores
                // 0.0125. An empty field is skipped and keeps the last rate.
                owner.salesCostRate = Double.parseDouble(owner.salesCostRateInput.getText().toString()) / 100.0;
            } catch (NumberFormatException e) {
                // Partial input such as "." or "-" keeps the last parsed rate.
            }
        }
    }
}
