/*
 * Switches the property tax labels between a yearly dollar amount when checked and a percentage
 * when unchecked.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

final class TaxCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final MortgageCalculatorDialog fragment;


    TaxCheckedListener(final MortgageCalculatorDialog fragment) { this.fragment = fragment; }


    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        MortgageCalculatorDialog fragment = this.fragment;

        // Only the labels change; taxChecked, propertyTax and the chart are left as they are.
        if (fragment.propertyTaxCheckBox.isChecked()) {

            fragment.propertyTaxPrefix.setText("$");
            fragment.propertyTaxSuffix.setText("/year");

        } else {

            fragment.propertyTaxPrefix.setText("");
            fragment.propertyTaxSuffix.setText("%");

        }

    }

}
