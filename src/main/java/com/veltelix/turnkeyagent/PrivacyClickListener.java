package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards taps on the privacy entry to showPlans, which opens PrivacyPolicyFragment.
 */
final class PrivacyClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    PrivacyClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showPlans();
    }
}
