/*
 * Handles NO on the checkbox's cancel dialog. It dismisses the stored AlertDialog and sets
 * auto-renew back to checked, undoing the toggle made by the tap; no request is sent, so renewal
 * shows as unchanged.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class KeepRenewalListener implements DialogInterface.OnClickListener {
    private final SubscriptionPlanFragment2 ownerCallback;
    private final AlertDialog cancelSubDialog;

    KeepRenewalListener(SubscriptionPlanFragment2 ownerCallback, AlertDialog cancelSubDialog) {
        this.ownerCallback = ownerCallback;
        this.cancelSubDialog = cancelSubDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.cancelSubDialog.dismiss();
        this.ownerCallback.autoRenewCheckBox.setChecked(true);
    }
}
