/*
 * Opens a DecimalInputDialogFragment titled Monthly Debts, seeded with the calculator's current
 * monthlyDebt and shown through the stored FragmentManager.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class MonthlyDebtsFragmentClickListener implements View.OnClickListener {

    private final FutureValueCalculatorFragment fragment;
    private final FragmentManager fragmentManager;

    MonthlyDebtsFragmentClickListener(FutureValueCalculatorFragment fragment, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onClick(View v) {
        FutureValueCalculatorFragment fragment = this.fragment;
        DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(fragment.monthlyDebt, "Monthly Debts");
        // The calculator receives the entered value under request code 23, the same code
        // MonthlyDebtsClickListener2 uses.
        dialog.setTargetFragment(fragment, 23);
        dialog.show(this.fragmentManager, "general");
    }

}
