/*
 * Opens a decimal input dialog prefilled with a value and title, targeted at the mortgage fragment
 * so the result returns to its onActivityResult under the given request code.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class OpenInputDialogListener implements View.OnClickListener {

    private final MortgageCalculatorDialog fragment;

    /**
     * Captured when the listener is created, not read from the fragment at click time.
     */
    private final double price;

    private final String title;

    private final int requestCode;

    private final FragmentManager manager;


    OpenInputDialogListener(final MortgageCalculatorDialog fragment,
                            final double price,
                            final String title,
                            final int requestCode,
                            final FragmentManager manager) {

        this.fragment = fragment;
        this.price = price;
        this.title = title;
        this.requestCode = requestCode;
        this.manager = manager;

    }


    @Override
    public final void onClick(final View v) {

        MortgageCalculatorDialog fragment = this.fragment;

        double price = this.price;
        String title = this.title;
        int requestCode = this.requestCode;

        FragmentManager manager = this.manager;
        DecimalInputDialogFragment inputDialog = DecimalInputDialogFragment.newInstance(price, title);

        // The request code (10, 11 or 12 from the fragment) tells onActivityResult which field the
        // returned value updates.
        inputDialog.setTargetFragment(fragment, requestCode);

        // Shown on the activity's fragment manager with the tag "general".
        inputDialog.show(manager, "general");

    }

}
