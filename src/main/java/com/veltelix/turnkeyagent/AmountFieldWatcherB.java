/*
 * Keeps the owning fragment's annualUpkeep in step with its upkeep text field by reparsing that
 * field after every edit.
 */
package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountFieldWatcherB implements TextWatcher {
    private final RadarSearchInputsFragment owner;

    AmountFieldWatcherB(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text skips the parse, so a cleared field keeps annualUpkeep at its previous value;
        // the text comes from owner.annualUpkeepInput rather than the Editable argument.
        if (!owner.annualUpkeepInput.getText().toString().matches("")) {
            try {
                owner.annualUpkeep = Double.parseDouble(owner.annualUpkeepInput.getText().toString());
            } catch (NumberFormatException e) {
                // Partial entry such as "." or "-": keep the last parsed upkeep.
            }
        }
    }
}
