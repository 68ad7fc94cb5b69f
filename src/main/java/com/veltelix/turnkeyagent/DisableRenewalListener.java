/*
 * Handles OKAY on the no-active-subscription dialog opened from the checkbox. It dismisses the
 * stored AlertDialog and unchecks auto-renew, because the tap that opened the dialog toggled the
 * box on even though there is nothing to renew.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DisableRenewalListener implements DialogInterface.OnClickListener {
    private final SubscriptionPlanFragment2 ownerCallback;
    private final AlertDialog noSubdialog;

    DisableRenewalListener(SubscriptionPlanFragment2 ownerCallback, AlertDialog noSubdialog) {
        this.ownerCallback = ownerCallback;
        this.noSubdialog = noSubdialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.noSubdialog.dismiss();
        this.ownerCallback.autoRenewCheckBox.setChecked(false);
    }
}
