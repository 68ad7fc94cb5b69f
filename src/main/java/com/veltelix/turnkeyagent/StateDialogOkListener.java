/*
 * Applies the estimated property tax when the state picker's "Ok" is pressed, then closes the
 * dialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class StateDialogOkListener implements DialogInterface.OnClickListener {
    private final CalculatorFragment calculator;

    StateDialogOkListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CalculatorFragment calculator = this.calculator;
        // An estimate of zero or less changes nothing; the dialog still closes.
        if(calculator.estimatedPropertyTax > 0) {
            if (calculator.propertyTaxEnabled) {
                calculator.propertyTaxInput.setText(String.valueOf(calculator.estimatedPropertyTax));
                calculator.propertyTaxAmount = calculator.estimatedPropertyTax;
            } else {
                // When the tax is disabled, it is enabled and its checkbox is ticked before the
                // estimate is written.
                calculator.propertyTaxEnabled = true;
                calculator.propertyTaxCheckBox.setChecked(true);
                // String.valueOf prints the double as is: 2345.68 becomes "2345.68", and 1200.0
                // becomes "1200.0".
                calculator.propertyTaxInput.setText(String.valueOf(calculator.estimatedPropertyTax));
                calculator.propertyTaxAmount = calculator.estimatedPropertyTax;
            }
        }
        dialog.dismiss();
    }
}
