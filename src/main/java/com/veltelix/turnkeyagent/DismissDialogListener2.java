/*
 * Stateless listener for the mortgage dialog's Okay button that closes the dialog through
 * MortgageCalculatorDialog.dismissDialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {


    private DismissDialogListener2() {

        // Prevent direct instantiation
    }


    @Override
    public final void onClick(final DialogInterface dialogInterface, final int id) {

        MortgageCalculatorDialog.dismissDialog(dialogInterface);

    }


    /**
     * One shared instance; the private constructor keeps outside code from creating more.
     */
    static final DialogInterface.OnClickListener dismissListener = new DismissDialogListener2();

}
