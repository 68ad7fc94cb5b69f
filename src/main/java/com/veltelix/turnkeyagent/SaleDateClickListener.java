/*
 * Opens a date picker seeded with the calculator's saleDate. The result returns to the calculator
 * under request code 13.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class SaleDateClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;

    SaleDateClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        FragmentManager fragmentManager = calculator.getFragmentManager();
        DatePickerFragment dialog = DatePickerFragment.newInstance(calculator.saleDate);
        // Code 13 is what separates this picker's result from the purchase-date picker's, which
        // uses 12.
        dialog.setTargetFragment(calculator, 13);
        dialog.show(fragmentManager, "date");
    }
}
