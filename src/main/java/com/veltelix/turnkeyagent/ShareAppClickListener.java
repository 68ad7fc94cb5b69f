package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards taps on the share app entry to showCustomSupport, which opens ReferAFriendFragment.
 */
final class ShareAppClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    ShareAppClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showCustomSupport();
    }
}
