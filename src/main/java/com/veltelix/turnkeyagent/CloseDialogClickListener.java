/*
 * Dismisses the alert that FactorCheckedListener shows when a second filter is checked.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance suffices because the listener keeps no state.
     */
    static final DialogInterface.OnClickListener hideListener = new CloseDialogClickListener();

    private CloseDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InvestmentFactorDialog.FactorAdapter.hideDialog(dialog);
    }
}
