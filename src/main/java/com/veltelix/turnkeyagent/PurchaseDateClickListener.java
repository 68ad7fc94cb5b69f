/*
 * Opens a date picker seeded with the calculator's purchaseDate. The result returns to the
 * calculator under request code 12.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class PurchaseDateClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;

    PurchaseDateClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        FragmentManager fragmentManager = calculator.getFragmentManager();
        DatePickerFragment dialog = DatePickerFragment.newInstance(calculator.purchaseDate);
        // Code 12 is what separates this picker's result from the sale-date picker's, which uses
        // 13.
        dialog.setTargetFragment(calculator, 12);
        dialog.show(fragmentManager, "date");
    }
}
