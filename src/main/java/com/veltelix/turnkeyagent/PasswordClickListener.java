package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards taps on the password row to showPassword, which opens PasswordFragment.
 */
final class PasswordClickListener implements View.OnClickListener {
    private final AccountFragment fragment;

    PasswordClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showPassword();
    }
}
