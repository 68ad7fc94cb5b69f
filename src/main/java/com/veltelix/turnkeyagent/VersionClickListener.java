package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards taps on the version text to showHelpDialog, the about dialog with the support address.
 */
final class VersionClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    VersionClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showHelpDialog();
    }
}
