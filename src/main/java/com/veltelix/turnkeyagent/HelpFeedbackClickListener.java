package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards taps on the help and feedback entry to showShareApp, which opens LeaveRatingFragment.
 */
final class HelpFeedbackClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    HelpFeedbackClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showShareApp();
    }
}
