/*
 * Handles the YES button of the options-menu cancel dialog: it hands its stored AlertDialog to the
 * fragment, which dismisses it and sends the unsubscribe request.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelConfirmClickListener implements DialogInterface.OnClickListener {
    private final SubscriptionPlanFragment2 fragment;
    private final AlertDialog dialog;

    CancelConfirmClickListener(SubscriptionPlanFragment2 fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.cancelSubscription(this.dialog);
    }
}
