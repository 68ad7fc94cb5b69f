/*
 * Keeps the owning fragment's rentalIncome in step with its rental income text field by parsing
 * that field after every edit.
 */
package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountFieldWatcher implements TextWatcher {
    private final RadarSearchInputsFragment owner;

    AmountFieldWatcher(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable e) {
        // An empty field skips the parse, so clearing it leaves rentalIncome at its last value;
        // the text is read from owner.rentalIncomeInput, not from the Editable argument.
        if (!owner.rentalIncomeInput.getText().toString().matches("")) {
            try {
                owner.rentalIncome = Double.parseDouble(owner.rentalIncomeInput.getText().toString());
            } catch (NumberFormatException ignored) {
                // Partly typed number such as "." or "-": keep the last parsed income.
            }
        }
    }
}
