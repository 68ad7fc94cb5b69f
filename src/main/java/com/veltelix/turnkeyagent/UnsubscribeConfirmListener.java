/*
 * Handles YES on the checkbox's cancel dialog. It dismisses the stored AlertDialog, then sends the
 * unsubscribe request through an authenticated API client built from the fragment's activity. The
 * fragment's shared unsubscribeCallback shows a toast and unchecks auto-renew when the server
 * answers successfully.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltelix.turnkeyagent.API.ApiUtils;

final class UnsubscribeConfirmListener implements DialogInterface.OnClickListener {
    private final SubscriptionPlanFragment2 ownerCallback;
    private final AlertDialog cancelSubDialog;

    UnsubscribeConfirmListener(SubscriptionPlanFragment2 ownerCallback, AlertDialog cancelSubDialog) {
        this.ownerCallback = ownerCallback;
        this.cancelSubDialog = cancelSubDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.cancelSubDialog.dismiss();
        ApiUtils.getAuthed(ownerCallback.getActivity()).unsubscribePlan().enqueue(this.ownerCallback.unsubscribeCallback);
    }
}
