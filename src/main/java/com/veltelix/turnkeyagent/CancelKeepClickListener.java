/*
 * Handles the NO button of the options-menu cancel dialog by dismissing the stored AlertDialog and
 * re-checking the fragment's auto-renew box, so renewal still shows as on.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelKeepClickListener implements DialogInterface.OnClickListener {
    private final SubscriptionPlanFragment2 fragment;
    private final AlertDialog dialog;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        this.fragment.autoRenewCheckBox.setChecked(true);
    }

    CancelKeepClickListener(SubscriptionPlanFragment2 fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
