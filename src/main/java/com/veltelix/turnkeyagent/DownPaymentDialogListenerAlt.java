/*
 * Opens a decimal input dialog titled "Down Payment", seeded with the fragment's current
 * downPayment, when the attached view is clicked.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class DownPaymentDialogListenerAlt implements View.OnClickListener {
    private final RadarSearchInputsFragment fragment;
    private final FragmentManager fragmentManager;

    DownPaymentDialogListenerAlt(final RadarSearchInputsFragment fragment, final FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(final View v) {
        final DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(fragment.downPayment, "Down Payment");
        // The radar fragment becomes the target with request code 10, the same code the interest
        // rate, monthly debt and purchase price dialogs use.
        dialog.setTargetFragment(fragment, 10);
        dialog.show(fragmentManager, "general");
    }
}
