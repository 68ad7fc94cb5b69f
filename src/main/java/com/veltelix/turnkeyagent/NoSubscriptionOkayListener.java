/*
 * Handles OKAY on the options-menu no-subscription dialog by passing its stored AlertDialog to the
 * fragment's static dismiss helper; the checkbox is not touched.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class NoSubscriptionOkayListener implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;

    NoSubscriptionOkayListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SubscriptionPlanFragment2.dismissDialog(this.dialog);
    }
}
