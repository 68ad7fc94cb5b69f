/*
 * Forwards a click to the fragment, which opens the open-source licences list in its details pane.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class LicensesClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    LicensesClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showLicenses();
    }
}
