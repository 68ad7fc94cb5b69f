package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

final class LoanFieldWatcher implements TextWatcher {
    private final RadarSearchInputsFragment owner;

    LoanFieldWatcher(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // propertyTaxInDollars is refreshed from the checkbox on every edit, even when the tax field
        // is empty.
        owner.propertyTaxInDollars = owner.propertyTaxCheckBox.isChecked();
        if (!owner.propertyTaxInput.getText().toString().matches("")) {
            // Stored as typed; unlike the rate fields, it is not divided by 100.
            try {
                owner.propertyTax = Double.parseDouble(owner.propertyTaxInput.getText().toString());
            } catch (NumberFormatException e) {
                // Partial input such as "." or "-" keeps the last parsed tax.
            }
        }
    }
}
