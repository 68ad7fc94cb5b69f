package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards taps on the account info row to showTerms, which opens AgentInfoFragment.
 */
final class AccountInfoClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    AccountInfoClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showTerms();
    }
}
