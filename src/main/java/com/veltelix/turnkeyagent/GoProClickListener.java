/*
 * Handles the upgrade button of the pro pitch by dismissing the stored dialog and showing the
 * subscription plans screen in place of the calculator.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class GoProClickListener implements DialogInterface.OnClickListener {
    private final CalculatorFragment calculator;
    private final AlertDialog dialog;

    GoProClickListener(CalculatorFragment calculator, AlertDialog dialog) {
        this.calculator = calculator;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CalculatorFragment calculator = this.calculator;
        // The dialog dismissed here is the one passed at construction, not dialogInterface.
        dialog.dismiss();
        SubscriptionPlanFragment plansFragment = new SubscriptionPlanFragment();
        // The "Calculator" back-stack entry lets Back undo this replace and bring the calculator
        // screen back.
        calculator.getFragmentManager().beginTransaction()
                .replace(R.id.frame_container_1, plansFragment,
                        "Investor Plans").addToBackStack("Calculator").commit();
    }
}
