/*
 * Keeps the fragment's discountRate in step with its percent text field, storing the value as a
 * fraction after every edit.
 */
package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

final class PercentFieldWatcherAe implements TextWatcher {
    private final RadarSearchInputsFragment owner;

    PercentFieldWatcherAe(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (!owner.discountRateInput.getText().toString().matches("")) {
            try {
                // Turns the percent into a fraction: typing "8" stores 0.08 and "7.5" stores
                // 0.075. An empty field is skipped and keeps the last rate.
                owner.discountRate = Double.parseDouble(owner.discountRateInput.getText().toString()) / 100.0;
            } catch (NumberFormatException e) {
                // Partial input such as "." or "-" keeps the last parsed rate.
            }
        }
    }
}
