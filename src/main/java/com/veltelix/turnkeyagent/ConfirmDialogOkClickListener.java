package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * For the confirm dialog, calls onBackPressed on the fragment and dismisses the dialog.
 */
final class ConfirmDialogOkClickListener implements DialogInterface.OnClickListener {
    private final MakeOfferBuyerInfoFragment fragment;
    private final AlertDialog dlg;

    ConfirmDialogOkClickListener(MakeOfferBuyerInfoFragment fragment, AlertDialog dlg) {
        this.fragment = fragment;
        this.dlg = dlg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Goes back through the fragment first, then dismisses the stored dialog rather
        // than the one passed to onClick.
        fragment.onBackPressed();
        dlg.dismiss();
    }
}
