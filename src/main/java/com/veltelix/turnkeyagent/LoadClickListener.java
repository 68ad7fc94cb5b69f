package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

/**
 * The "Load" button sends the result before dismissing, so the target receives it before this
 * dialog closes.
 */
final class LoadClickListener implements DialogInterface.OnClickListener {
    private final InvestmentFactorDialog fragment;

    LoadClickListener(InvestmentFactorDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // tell the target fragment to process the results
        fragment.sendResult();
        // once we have clicked and submitted, dismiss the dialog
        fragment.dismiss();
    }
}
