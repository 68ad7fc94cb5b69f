/*
 * Handles a dialog's cancel button by passing the dialog captured at construction to
 * CalculatorFragment.dismissDialog.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;

    CancelDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // This uses the stored dialog, not arg0, the interface that raised the click.
        CalculatorFragment.dismissDialog(dialog);
    }
}
