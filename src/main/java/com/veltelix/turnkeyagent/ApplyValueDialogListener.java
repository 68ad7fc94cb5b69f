/*
 * Dialog button handler that copies the calculator's looked-up state tax rate into its property
 * tax field and stored value, then closes the dialog. If property tax is off, it is switched on
 * and its box checked first.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class ApplyValueDialogListener implements DialogInterface.OnClickListener {
  private final FutureValueCalculatorFragment calculator;

  ApplyValueDialogListener(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    double stateTaxRate = calculator.stateTaxRate;
    // A rate of zero or less leaves property tax untouched, but the dialog still closes.
    if (stateTaxRate > 0.0d) {
      if (calculator.propertyTaxEnabled) {
        calculator.propertyTaxInput.setText(String.valueOf(stateTaxRate));
        calculator.propertyTax = stateTaxRate;
      } else {
        calculator.propertyTaxEnabled = true;
        calculator.propertyTaxCheck.setChecked(true);
        calculator.propertyTaxInput.setText(String.valueOf(stateTaxRate));
        calculator.propertyTax = stateTaxRate;
      }
    }
    dialog.dismiss();
  }
}
