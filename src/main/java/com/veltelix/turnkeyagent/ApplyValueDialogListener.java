package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

final class ApplyValueDialogListener implements DialogInterface.OnClickListener {
  private final FutureValueCalculatorFragment calculator;

  ApplyValueDialogListener(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    FutureValueCalculatorFragment c = calculator;
    double stateTaxRate = c.stateTaxRate;
    // A zero or negative state rate leaves the form as it is; the dialog is dismissed either way.
    if (stateTaxRate > 0.0d) {
      boolean propertyTaxEnabled = c.propertyTaxEnabled;
      if (propertyTaxEnabled) {
        EditText input = c.propertyTaxInput;
        String rateStr = String.valueOf(stateTaxRate);
        input.setText(rateStr);
        c.propertyTax = stateTaxRate;
      } else {
        // The flag and the checkbox are both set so they stay in step before the rate is written.
        c.propertyTaxEnabled = true;
        CheckBox check = c.propertyTaxCheck;
        check.setChecked(true);
        EditText input = c.propertyTaxInput;
        String rateStr = String.valueOf(stateTaxRate);
        input.setText(rateStr);
        c.propertyTax = stateTaxRate;
      }
    }
    dialog.dismiss();
  }
}
