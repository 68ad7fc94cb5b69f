/*
 * Confirms an InvestmentFactorDialogFragment: it sends the fragment's result, then dismisses it.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DismissConfirmListener implements DialogInterface.OnClickListener {

    private final InvestmentFactorDialogFragment dialog;


    DismissConfirmListener(final InvestmentFactorDialogFragment dialog) { this.dialog = dialog; }


    @Override
    public final void onClick(final DialogInterface dialogInterface, final int id) {

        InvestmentFactorDialogFragment dialog = this.dialog;


        // sendResult runs first, while the fragment is still showing, and dismiss follows.
        dialog.sendResult();
        dialog.dismiss();

    }

}
