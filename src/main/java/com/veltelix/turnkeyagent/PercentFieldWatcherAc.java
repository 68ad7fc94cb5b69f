/*
 * Keeps the fragment's debtCostRate in step with its percent text field, storing the value as a
 * fraction after every edit.
 */
package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

final class PercentFieldWatcherAc implements TextWatcher {
    private final RadarSearchInputsFragment owner;

    PercentFieldWatcherAc(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (!owner.debtCostRateInput.getText().toString().matches("")) {
            try {
                // Turns the percent into a fraction: typing "6" stores 0.06 and "4.5" stores
                // 0.045. An empty field is skipped and keeps the last rate.
                owner.debtCostRate = Double.parseDouble(owner.debtCostRateInput.getText().toString()) / 100.0;
            } catch (NumberFormatException e) {
                // Partial input such as "." or "-" keeps the last parsed rate.
            }
        }
    }
}
