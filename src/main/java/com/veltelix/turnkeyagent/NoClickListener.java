/*
 * Dismisses the delete confirmation from its NO button, leaving itemsToDelete and the row's
 * visibility unchanged.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class NoClickListener implements DialogInterface.OnClickListener {
    /**
     * One stateless instance serves every confirmation.
     */
    static final DialogInterface.OnClickListener dismissListener = new NoClickListener();

    private NoClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InvestmentFactorDialog.FactorAdapter.dismissDialog(dialog);
    }
}
