/*
 * Click handler for the save button that calls ContractSignatureFragment.saveSignatures, which
 * stores the signature on the first press and the initials on the second.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SaveSignatureClickListener implements View.OnClickListener {
    private final ContractSignatureFragment fragment;

    SaveSignatureClickListener(ContractSignatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.saveSignatures();
    }
}
