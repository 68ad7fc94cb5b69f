package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards taps on the terms entry to showAccountInfo, which opens TermsOfServiceFragment.
 */
final class TermsClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    TermsClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showAccountInfo();
    }
}
