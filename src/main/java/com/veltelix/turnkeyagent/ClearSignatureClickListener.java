/*
 * Click handler for the clear button that erases whatever is currently drawn on the fragment's
 * signature pad.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ClearSignatureClickListener implements View.OnClickListener {
    private final ContractSignatureFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.signaturePad.clear();
    }

    ClearSignatureClickListener(ContractSignatureFragment fragment) {
        this.fragment = fragment;
    }
}
