/*
 * Opens a decimal input dialog titled "Interest Rate", seeded with the fragment's current
 * interestRate, when the attached view is clicked.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class InterestRateDialogListener implements View.OnClickListener {
    private final RadarSearchInputsFragment fragment;
    private final FragmentManager fragmentManager;

    InterestRateDialogListener(final RadarSearchInputsFragment fragment, final FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(final View v) {
        final DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(fragment.interestRate, "Interest Rate");
        // The radar fragment becomes the target with request code 10, the same code the down
        // payment, monthly debt and purchase price dialogs use.
        dialog.setTargetFragment(fragment, 10);
        dialog.show(fragmentManager, "general");
    }
}
