/*
 * Opens a decimal input dialog titled "Purchase Price", seeded with purchasePriceMin, the lower
 * end of the range kept by PriceRangeChangeListener.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class PurchasePriceDialogListener implements View.OnClickListener {
    private final RadarSearchInputsFragment fragment;
    private final FragmentManager fragmentManager;

    PurchasePriceDialogListener(final RadarSearchInputsFragment fragment, final FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(final View v) {
        final DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(fragment.purchasePriceMin, "Purchase Price");
        // The radar fragment becomes the target with request code 10, the same code the down
        // payment, interest rate and monthly debt dialogs use.
        dialog.setTargetFragment(fragment, 10);
        dialog.show(fragmentManager, "general");
    }
}
