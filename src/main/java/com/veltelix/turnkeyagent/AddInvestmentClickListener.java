/*
 * Confirms the investment factor dialog by sending its result to the target fragment and then
 * dismissing the dialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class AddInvestmentClickListener implements DialogInterface.OnClickListener {
    private final InvestmentFactorDialogFragment fragment;

    AddInvestmentClickListener(InvestmentFactorDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InvestmentFactorDialogFragment fragment = this.fragment;
        // The result is sent before dismiss, while the fragment still has its target and request
        // code.
        fragment.sendResult();
        fragment.dismiss();
    }
}
