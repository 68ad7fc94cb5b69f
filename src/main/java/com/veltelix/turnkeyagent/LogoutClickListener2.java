/*
 * Forwards a click on the logout text to the fragment, which hands logging out to AppUtils.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class LogoutClickListener2 implements View.OnClickListener {
    private final AccountFragment fragment;

    LogoutClickListener2(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.logout();
    }
}
