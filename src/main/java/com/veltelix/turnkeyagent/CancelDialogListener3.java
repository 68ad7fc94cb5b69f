/*
 * Stateless dialog button listener, shared as one instance, that cancels its dialog through
 * GeneralContractFragment.cancelDialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener instance = new CancelDialogListener3();

    private CancelDialogListener3() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GeneralContractFragment.cancelDialog(dialogInterface);
    }
}
