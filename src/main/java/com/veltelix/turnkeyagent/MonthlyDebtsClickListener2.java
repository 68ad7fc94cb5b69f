/*
 * Opens a DecimalInputDialogFragment titled Monthly Debts and seeded with the calculator's current
 * monthlyDebt, shown through the FragmentManager given at construction.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class MonthlyDebtsClickListener2 implements View.OnClickListener {

    private final FutureValueCalculatorFragment fragment;
    private final FragmentManager fragmentManager;

    MonthlyDebtsClickListener2(FutureValueCalculatorFragment fragment, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onClick(View v) {
        FutureValueCalculatorFragment fragment = this.fragment;
        DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(fragment.monthlyDebt, "Monthly Debts");
        // Request code 23 marks results for the calculator as coming from a monthly-debt dialog,
        // apart from the 24 used for the interest rate.
        dialog.setTargetFragment(fragment, 23);
        dialog.show(fragmentManager, "general");
    }

}
