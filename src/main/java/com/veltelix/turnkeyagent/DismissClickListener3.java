/*
 * Shared listener that only closes the dialog it is attached to, delegating to
 * FactorAdapter.dismissDialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DismissClickListener3 implements DialogInterface.OnClickListener {


    private DismissClickListener3() {

        // Prevent direct instantiation
    }


    @Override
    public final void onClick(final DialogInterface dialogInterface, final int id) {

        InvestmentFactorDialogFragment.FactorAdapter.dismissDialog(dialogInterface);

    }


    /**
     * Single instance reused by each delete confirmation's No button; the private constructor
     * prevents others.
     */
    static final DialogInterface.OnClickListener dismissListener = new DismissClickListener3();

}
