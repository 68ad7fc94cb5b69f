/*
 * Opens a decimal input dialog for the purchase price, seeded with the calculator's current
 * purchasePrice.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class PurchasePriceClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;
    private final FragmentManager fragmentManager;

    PurchasePriceClickListener(CalculatorFragment calculator, FragmentManager fragmentManager) {
        this.calculator = calculator;
        this.fragmentManager = fragmentManager;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        FragmentManager fm = fragmentManager;
        DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(
                calculator.purchasePrice, "Purchase Price");
        // The result returns to the calculator's onActivityResult under request code 10, shared
        // with the other decimal-input listeners here.
        dialog.setTargetFragment(calculator, 10);
        dialog.show(fm, "general");
    }
}
