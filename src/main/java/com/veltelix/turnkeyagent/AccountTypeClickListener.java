/*
 * Forwards a click on the account type row to the fragment, which opens the subscription plan
 * screen in its details pane.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AccountTypeClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    AccountTypeClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showAccountType();
    }
}
