package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * For the confirm dialog, calls onBackPressed on the fragment and dismisses the dialog.
 */
final class ConfirmDialogOkClickListener implements DialogInterface.OnClickListener {
    private final OfferFormDialogCallback fragment;
    private final AlertDialog dlg;

    ConfirmDialogOkClickListener(OfferFormDialogCallback fragment, AlertDialog dlg) {
        this.fragment = fragment;
        this.dlg = dlg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Goes back through the callback's fragment first, then dismisses the stored dialog rather
        // than the one passed to onClick.
        fragment.fragment.onBackPressed();
        dlg.dismiss();
    }
}
