/*
 * Dialog button handler that dismisses the AlertDialog stored at construction through
 * RadarDetailFragment2.dismissDialog; the clicked dialog and button index are not used.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RadarDetailFragment2.dismissDialog(this.dialog);
    }

    DialogDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
