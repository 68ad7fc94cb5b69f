/*
 * Forwards the help dialog's send button to the fragment, which starts an email intent if one can
 * be handled and then dismisses the dialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class SendEmailClickListener implements DialogInterface.OnClickListener {
    private final AccountFragment fragment;

    SendEmailClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.sendSupportEmail(dialog);
    }
}
