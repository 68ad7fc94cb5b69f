/*
 * Keeps the fragment's closingCostRate in step with its percent text field, storing the value as a
 * fraction after every edit.
 */
package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

final class PercentFieldWatcherAb implements TextWatcher {
    private final RadarSearchInputsFragment owner;

    PercentFieldWatcherAb(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (!owner.closingCostRateInput.getText().toString().matches("")) {
            try {
                // Turns the percent into a fraction: typing "3" stores 0.03 and "2.5" stores
                // 0.025. An empty field is skipped and keeps the last rate.
                owner.closingCostRate = Double.parseDouble(owner.closingCostRateInput.getText().toString()) / 100.0;
            } catch (NumberFormatException e) {
                // Partial input such as "." or "-" keeps the last parsed rate.
            }
        }
    }
}
