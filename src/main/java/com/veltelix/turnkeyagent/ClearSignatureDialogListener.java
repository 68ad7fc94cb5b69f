/*
 * Button handler for the "Add Initials" prompt: it erases the signature pad so the same pad can
 * take the initials next.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class ClearSignatureDialogListener implements DialogInterface.OnClickListener {
    private final ContractSignatureFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        fragment.signaturePad.clear();
    }

    ClearSignatureDialogListener(ContractSignatureFragment fragment) {
        this.fragment = fragment;
    }
}
