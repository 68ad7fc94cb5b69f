package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards taps on the customer support entry to showHelpDialog, the support email prompt.
 */
final class CustomSupportClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    CustomSupportClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showHelpDialog();
    }
}
