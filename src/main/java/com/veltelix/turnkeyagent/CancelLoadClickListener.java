package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

/**
 * Cancel behaves like Load, so the selection and any marked deletions are still delivered.
 */
final class CancelLoadClickListener implements DialogInterface.OnClickListener {
    private final InvestmentFactorDialog fragment;

    CancelLoadClickListener(InvestmentFactorDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cancel also sends the current results back to the target fragment
        fragment.sendResult();
        fragment.dismiss();
    }
}
