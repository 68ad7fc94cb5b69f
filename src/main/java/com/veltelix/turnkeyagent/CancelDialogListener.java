/*
 * Shared dialog button handler that only dismisses the dialog; it holds no state, so the one
 * static instance serves every dialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener instance = new CancelDialogListener();

    private CancelDialogListener() {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrialSubscriptionCallback.dismissDialog(dialogInterface);
    }
}
