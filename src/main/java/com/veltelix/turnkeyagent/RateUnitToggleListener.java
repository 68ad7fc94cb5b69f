/*
 * Switches the property-tax field's units between a percentage and a dollar amount per year.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

final class RateUnitToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final CalculatorFragment calculator;

    RateUnitToggleListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CalculatorFragment calculator = this.calculator;
        // The branch reads propertyTaxCheckBox, not isChecked: unchecked shows only a "%" suffix,
        // and checked shows a "$" prefix with a "/year" suffix.
        if (!calculator.propertyTaxCheckBox.isChecked()) {
            calculator.propertyTaxPrefixText.setText("");
            calculator.propertyTaxSuffixText.setText("%");
        } else {
            calculator.propertyTaxPrefixText.setText("$");
            calculator.propertyTaxSuffixText.setText("/year");
        }
    }
}
