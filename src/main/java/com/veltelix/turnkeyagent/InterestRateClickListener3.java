/*
 * Opens a PercentDialogFragment titled Interest Rate and seeded with the calculator's current
 * interestRate, shown through the FragmentManager given at construction.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class InterestRateClickListener3 implements View.OnClickListener {

    private final FutureValueCalculatorFragment fragment;
    private final FragmentManager fragmentManager;

    InterestRateClickListener3(FutureValueCalculatorFragment fragment, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onClick(View v) {
        FutureValueCalculatorFragment fragment = this.fragment;
        PercentDialogFragment dialog = PercentDialogFragment.newInstance(fragment.interestRate, "Interest Rate");
        // Request code 24 marks results for the calculator as coming from this dialog, apart from
        // the 23 used by the monthly-debt listeners.
        dialog.setTargetFragment(fragment, 24);
        dialog.show(fragmentManager, "general");
    }

}
